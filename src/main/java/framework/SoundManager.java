package framework;

/**
 * Gerenciador de som: o jogo ainda não toca nenhum som
 */
public class SoundManager
{
}
