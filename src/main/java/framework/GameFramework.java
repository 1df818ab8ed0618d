package framework;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import jogo.InicialScreen;

/**
 * Janela do jogo e laço principal: a cada quadro trata os eventos, processa e desenha a tela atual
 */
public class GameFramework extends Frame implements EventProcessable
{
	/** Quadros por segundo */
	private static final int FPS = 30;
	
	/** Fila dos eventos do teclado, tratados no laço principal */
	private EventProcessor eventProcessor = new EventProcessor( this );
	
	/** Imagem onde a tela é desenhada antes de ir para a janela */
	private Image imagemTela = new BufferedImage( Globals.DISPLAY_WIDTH, Globals.DISPLAY_HEIGHT, BufferedImage.TYPE_INT_RGB );
	
	public GameFramework()
	{
		super( Globals.WINDOW_TITLE );
		Globals.keyboard = new Keyboard();
		setResizable( false );
		// o TAB tem que chegar ao teclado do jogo
		setFocusTraversalKeysEnabled( false );
		enableEvents( AWTEvent.KEY_EVENT_MASK );
		addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				System.exit( 0 );
			}
		} );
		setVisible( true );
		Insets insets = getInsets();
		setSize( Globals.DISPLAY_WIDTH + insets.left + insets.right, Globals.DISPLAY_HEIGHT + insets.top + insets.bottom );
	}
	
	public static void main( String[] args )
	{
		Globals.framework = new GameFramework();
		Globals.framework.setCurrentScreen( new InicialScreen() );
		Globals.framework.executa();
	}
	
	/**
	 * Troca a tela atual, guardando a anterior em Globals.previousScreen
	 * @param screen Nova tela atual
	 */
	public void setCurrentScreen( TemplateScreen screen )
	{
		Globals.previousScreen = Globals.currentScreen;
		Globals.currentScreen = screen;
		screen.load();
	}
	
	/**
	 * Laço principal do jogo
	 */
	public void executa()
	{
		while( true )
		{
			long inicio = System.currentTimeMillis();
			atualiza();
			long espera = 1000 / FPS - ( System.currentTimeMillis() - inicio );
			if( espera > 0 )
			{
				try
				{
					Thread.sleep( espera );
				}
				catch( InterruptedException e )
				{
				}
			}
		}
	}
	
	/**
	 * Um quadro: trata os eventos, processa e desenha a tela atual e mostra a imagem na janela
	 */
	public void atualiza()
	{
		eventProcessor.processEventList();
		Globals.currentScreen.process();
		Graphics g = imagemTela.getGraphics();
		Globals.currentScreen.render( g );
		g.dispose();
		g = getGraphics();
		if( g != null )
		{
			paint( g );
			g.dispose();
		}
	}
	
	public void paint( Graphics g )
	{
		Insets insets = getInsets();
		g.drawImage( imagemTela, insets.left, insets.top, this );
	}
	
	public void update( Graphics g )
	{
		paint( g );
	}
	
	/**
	 * Eventos do teclado vão para a fila, tratados no laço principal
	 */
	protected void processKeyEvent( KeyEvent e )
	{
		eventProcessor.addEvent( e );
	}
	
	/**
	 * Atualiza o estado do teclado e passa o evento para a tela atual
	 */
	public void handleEvent( AWTEvent event )
	{
		int tecla = ( (KeyEvent) event ).getKeyCode();
		if( event.getID() != KeyEvent.KEY_TYPED && tecla < Globals.keyboard.keyState.length )
			Globals.keyboard.keyState[ tecla ] = event.getID() == KeyEvent.KEY_PRESSED;
		Globals.currentScreen.handleEvent( event );
	}
}
