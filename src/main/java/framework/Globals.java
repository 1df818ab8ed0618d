package framework;

import jogo.Carro;

import pelnoBex.Colisao;

import rede.IRede;

/**
 * Variáveis globais
 */
public class Globals
{
	/** Aplicação */
	public static GameFramework framework;
	
	/** Teclado */
	public static Keyboard keyboard;
	
	/** Mouse */
	public static Mouse mouse;

	/** Tela Atual **/
	public static TemplateScreen currentScreen;
	/**
	 * Screen that was current before the last switch.
	 */
	public static TemplateScreen previousScreen;
	
	/** Dimensões da aplicação */
	public static int DISPLAY_WIDTH = 800;
	/**
	 * Carro keeps its car at the centre of this area and moves the map instead, so both sizes feed
	 * the position maths.
	 */
	public static int DISPLAY_HEIGHT = 600;
	
	/** Titulo da janela */
	public static String WINDOW_TITLE = "Game Framework";
	
	/** Sond Manager */
	public static SoundManager soundManager;
	
	//Rede
	public static IRede REDE;
	public static String nick = "Player1";
	/**
	 * Must be one of the Carro.CARRO1..CARRO6 constants, or the Carro constructor throws.
	 */
	public static int tipoCarro = Carro.CARRO1;
	
	
	//Colisão
	public static Colisao colisaoAtual = null;
	//Carro
	public static Carro carro;
	public static int nrMortes;
	public static int nrPontos;
	
}
