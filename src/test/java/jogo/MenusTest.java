/*
 * Checks the start, main menu, options and server-address screens by sending keys through the real
 * window, and that the program ends from the menu or by closing the window. Each test reuses the
 * window that abre opens once and starts from a new MenuScreen.
 */
package jogo;

import static framework.JanelaDeTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import framework.Globals;

/**
 * Início, menu principal, opções, endereço do servidor e saída, pelas teclas na janela real
 */
class MenusTest
{
	@BeforeEach
	void abreNoMenu()
	{
		abre();
		Globals.framework.setCurrentScreen( new MenuScreen() );
	}
	
	@Test
	void inicioCarregaOMenuMostraOsLogosEEnterPulaParaOMenu()
	{
		Insets insets = Globals.framework.getInsets();
		assertEquals( Globals.WINDOW_TITLE, Globals.framework.getTitle() );
		// The client area must match the display size once the window's insets are taken off.
		assertEquals( Globals.DISPLAY_WIDTH, Globals.framework.getWidth() - insets.left - insets.right );
		assertEquals( Globals.DISPLAY_HEIGHT, Globals.framework.getHeight() - insets.top - insets.bottom );
		
		Globals.framework.setCurrentScreen( new InicialScreen() );
		quadros( 2 );
		assertTrue( Globals.currentScreen instanceof LogoScreen );
		// ENTER is held for one frame; 40 frames later the logos must have given way to the menu.
		segura( KeyEvent.VK_ENTER );
		quadros( 1 );
		solta( KeyEvent.VK_ENTER );
		quadros( 40 );
		assertTrue( Globals.currentScreen instanceof MenuScreen );
	}
	
	@Test
	void setasMovemAChaveDentroDasQuatroOpcoesEEnterEscolhe()
	{
		MenuScreen menu = (MenuScreen) Globals.currentScreen;
		teclas( KeyEvent.VK_UP );
		assertEquals( 0, menu.opcaoAtual );
		// The choice stays within 0 to 3: UP at 0 stays there and four DOWNs stop at 3.
		teclas( KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN );
		assertEquals( 3, menu.opcaoAtual );
		teclas( KeyEvent.VK_UP, KeyEvent.VK_ENTER );
		assertTrue( Globals.currentScreen instanceof MenuOpcoesScreen );
		assertSame( menu, Globals.previousScreen );
		
		Globals.framework.setCurrentScreen( menu );
		// Loading the same menu again is expected to keep its choice, so UP from 2 lands on option
		// 1.
		teclas( KeyEvent.VK_UP, KeyEvent.VK_ENTER );
		assertTrue( Globals.currentScreen instanceof MenuConectaScreen );
	}
	
	@Test
	void opcoesGuardamNickECarroSoAoSair()
	{
		Globals.nick = "Ana";
		Globals.tipoCarro = 1;
		MenuScreen menu = (MenuScreen) Globals.currentScreen;
		teclas( KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER );
		
		digita( "bc-" );
		teclas( KeyEvent.VK_BACK_SPACE, KeyEvent.VK_DOWN );
		for( int i = 0; i < 7; i++ )
			teclas( KeyEvent.VK_RIGHT );
		teclas( KeyEvent.VK_LEFT, KeyEvent.VK_DOWN );
		// The nick is only stored on leaving the options screen; typing "bc-" and one BACK_SPACE
		// must end as "Anab", and the car choice as 5.
		assertEquals( "Ana", Globals.nick );
		teclas( KeyEvent.VK_ENTER );
		
		assertEquals( "Anab", Globals.nick );
		assertEquals( 5, Globals.tipoCarro );
		assertSame( menu, Globals.currentScreen );
	}
	
	@Test
	void enderecoComecaVazioESairVoltaAoMenu()
	{
		MenuScreen menu = (MenuScreen) Globals.currentScreen;
		teclas( KeyEvent.VK_DOWN, KeyEvent.VK_ENTER );
		digita( "10" );
		teclas( KeyEvent.VK_BACK_SPACE, KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER );
		assertSame( menu, Globals.currentScreen );
	}
	
	/** Sai pela opção 3 do menu ou fechando a janela, num processo à parte */
	public static void main( String[] args )
	{
		abre();
		Globals.framework.setCurrentScreen( new MenuScreen() );
		// Exit code 3 is only reached if neither path ended the program; closing runs the window
		// listener's System.exit(0).
		if( args[0].equals( "menu" ) )
			teclas( KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER );
		else
			Globals.framework.dispatchEvent( new WindowEvent( Globals.framework, WindowEvent.WINDOW_CLOSING ) );
		System.exit( 3 );
	}
	
	@Test
	void opcaoTresEFecharAJanelaTerminamOPrograma() throws Exception
	{
		for( String modo : new String[] { "menu", "janela" } )
		{
			// Starts the running JVM's own java with the same classpath, failing a mode still
			// running after 30 s or exiting with a non-zero code.
			String java = System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java";
			Process p = new ProcessBuilder( java, "-cp", System.getProperty( "java.class.path" ), MenusTest.class.getName(), modo ).inheritIO().start();
			assertTrue( p.waitFor( 30, TimeUnit.SECONDS ), modo );
			assertEquals( 0, p.exitValue(), modo );
		}
	}
}
