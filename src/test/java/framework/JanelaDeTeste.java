package framework;

import java.awt.event.KeyEvent;

import jogo.InicialScreen;
import jogo.MenuCarregaJogoScreen;

/**
 * A janela real do jogo para os testes: as teclas entram pelo mesmo caminho dos eventos do AWT
 */
public class JanelaDeTeste
{
	/**
	 * Abre a janela uma vez e carrega a arte pelas próprias telas do jogo
	 */
	public static void abre()
	{
		// Every test in the JVM shares this one window and its Globals, so later calls only
		// return.
		if( Globals.framework != null )
			return;
		Globals.framework = new GameFramework();
		Globals.framework.setCurrentScreen( new InicialScreen() );
		quadros( 2 );
		Globals.framework.setCurrentScreen( new MenuCarregaJogoScreen( false ) );
		quadros( 2 );
	}
	
	public static void quadros( int n )
	{
		for( int i = 0; i < n; i++ )
			Globals.framework.atualiza();
	}
	
	private static void evento( int id, int tecla, char letra )
	{
		// The event goes through processKeyEvent with the window as source, the same path real
		// keys take.
		Globals.framework.processKeyEvent( new KeyEvent( Globals.framework, id, System.currentTimeMillis(), 0, tecla, letra ) );
	}
	
	/** Aperta a tecla, sem soltar */
	public static void segura( int tecla )
	{
		evento( KeyEvent.KEY_PRESSED, tecla, KeyEvent.CHAR_UNDEFINED );
	}
	
	public static void solta( int tecla )
	{
		evento( KeyEvent.KEY_RELEASED, tecla, KeyEvent.CHAR_UNDEFINED );
	}
	
	/** Aperta e solta as teclas, um quadro cada */
	public static void teclas( int... teclas )
	{
		for( int i = 0; i < teclas.length; i++ )
		{
			// Press and release both arrive before the frame runs.
			segura( teclas[i] );
			solta( teclas[i] );
			quadros( 1 );
		}
	}
	
	/** Digita o texto, um quadro cada letra */
	public static void digita( String texto )
	{
		for( int i = 0; i < texto.length(); i++ )
		{
			// The character rides on both events, so text fields receive it.
			int tecla = KeyEvent.getExtendedKeyCodeForChar( texto.charAt( i ) );
			evento( KeyEvent.KEY_PRESSED, tecla, texto.charAt( i ) );
			evento( KeyEvent.KEY_RELEASED, tecla, texto.charAt( i ) );
			quadros( 1 );
		}
	}
}
