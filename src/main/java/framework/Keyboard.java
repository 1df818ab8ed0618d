package framework;

/**
 * Classe que armazena e inicializa a lista de teclas pressionadas
 */
public class Keyboard
{
	/** Lista de teclas pressionadas */
	public boolean[]	keyState = new boolean[256];
	
	/**
	 * Um metodo pra zerar tudo
	 */
	public void resetAllStates()
	{
		// Indexed by key code, so only codes below 256 are tracked.
		for( int i = 0; i < keyState.length; i++ )
			keyState[i] = false;
	}
}
