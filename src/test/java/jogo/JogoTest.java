/*
 * Drives the real game window and the car directly to check hosting, driving, building crashes,
 * self-destruct and the scoreboard. Each test starts from the window opened by abre, a reset
 * keyboard, a new Servidor in Globals.REDE, car type 1, zeroed points and deaths, and a new Mapa.
 * Menu and game tests push keys through the event queue and run frames. Physics tests instead set
 * keyState directly and call atualizaXY one frame at a time through anda.
 */
package jogo;

import static framework.JanelaDeTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import framework.Globals;
import pelnoBex.CarroConect;
import rede.Servidor;

/**
 * O jogo numa máquina: hospedar, dirigir, prédios, autodestruição, placar e o menu do jogo
 */
class JogoTest
{
	private Mapa mapa;
	
	@BeforeEach
	void prepara()
	{
		abre();
		Globals.keyboard.resetAllStates();
		Globals.REDE = new Servidor();
		Globals.tipoCarro = 1;
		Globals.nrPontos = 0;
		Globals.nrMortes = 0;
		mapa = new Mapa();
	}
	
	/** O carro parado no ponto (x, y) do mapa */
	private Carro carroEm( double x, double y )
	{
		Carro carro = new Carro( 1, mapa );
		// Shifts the map so the map point (x, y) lies at the centre of the display, e.g. x 2768
		// gives an offset of DISPLAY_WIDTH/2 − 2768; one frame then runs before the car is
		// returned.
		mapa.setX_MAPA( Globals.DISPLAY_WIDTH / 2 - x );
		mapa.setY_MAPA( Globals.DISPLAY_HEIGHT / 2 - y );
		anda( carro, 1 );
		return carro;
	}
	
	private void anda( Carro carro, int quadros )
	{
		// Every frame gets a new array of 32 null slots, so no other car takes part.
		for( int i = 0; i < quadros; i++ )
			carro.atualizaXY( new CarroConect[32] );
	}
	
	private boolean noPontoDePartida( Carro carro )
	{
		return mapa.getPontosPartida().contains( new Point( (int) carro.getPosx(), (int) carro.getPosy() ) );
	}
	
	private JogoScreen jogo()
	{
		JogoScreen jogo = new JogoScreen();
		Globals.framework.setCurrentScreen( jogo );
		quadros( 1 );
		return jogo;
	}
	
	@Test
	void hospedarAbreOServidorELargaNumPontoDePartidaESairDoJogoVoltaAoMenu() throws Exception
	{
		Globals.framework.setCurrentScreen( new MenuScreen() );
		teclas( KeyEvent.VK_ENTER );
		assertTrue( Globals.REDE instanceof Servidor );
		quadros( 3 );
		assertTrue( Globals.currentScreen instanceof JogoScreen );
		assertTrue( noPontoDePartida( Globals.carro ) );
		Socket jogador = null;
		// The port may not be open yet, so this retries up to 52 times, 100 ms apart, and rethrows
		// after the attempt with i 51.
		for( int i = 0; jogador == null; i++ )
		{
			try
			{
				jogador = new Socket( "localhost", 25413 );
			}
			catch( Exception e )
			{
				if( i > 50 )
					throw e;
				Thread.sleep( 100 );
			}
		}
		jogador.close();
		
		Globals.nrPontos = 3;
		// ESC opens the in-game menu, DOWN picks its second option and ENTER takes it, which must
		// drop the network and reset points to 0.
		teclas( KeyEvent.VK_ESCAPE, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER );
		assertTrue( Globals.currentScreen instanceof MenuScreen );
		assertNull( Globals.REDE );
		assertEquals( 0, Globals.nrPontos );
	}
	
	@Test
	void dirigirAcelerandoRolaOMapaAfastaOZoomEEscContinuaOMesmoJogo()
	{
		JogoScreen jogo = jogo();
		double x = Globals.carro.getPosx();
		// The key stays held over the ten frames because handleEvent marks it pressed until the
		// release arrives.
		segura( KeyEvent.VK_UP );
		quadros( 10 );
		solta( KeyEvent.VK_UP );
		assertTrue( Globals.carro.getVelocidade() > 5 );
		assertTrue( Globals.carro.getZoom() < 1 );
		assertNotEquals( x, Globals.carro.getPosx() );
		
		teclas( KeyEvent.VK_ESCAPE );
		assertTrue( Globals.currentScreen instanceof MenuJogoScreen );
		teclas( KeyEvent.VK_ENTER );
		assertSame( jogo, Globals.currentScreen );
	}
	
	@Test
	void aceleraCadaVezMenosSemPassarDaVelocidadeMaxima()
	{
		Carro carro = carroEm( 2768, 2418 );
		Globals.keyboard.keyState[KeyEvent.VK_UP] = true;
		double anterior = 0, ganho = 1;
		for( int i = 0; i < 30; i++ )
		{
			anda( carro, 1 );
			// Each frame's gain must be strictly below the last; ganho starts at 1, so even the
			// first gain must be under 1.
			assertTrue( carro.getVelocidade() - anterior < ganho );
			ganho = carro.getVelocidade() - anterior;
			anterior = carro.getVelocidade();
		}
		assertTrue( carro.getVelocidade() > 15 && carro.getVelocidade() < 40 );
		Globals.keyboard.keyState[KeyEvent.VK_UP] = false;
		anda( carro, 1 );
		assertEquals( anterior - 1.4, carro.getVelocidade(), 1e-9 );
	}
	
	@Test
	void baixoFreiaEDepoisDaReAteAMaximaDeRe()
	{
		Carro carro = carroEm( 1568, 2418 );
		carro.setVelocidade( 10 );
		Globals.keyboard.keyState[KeyEvent.VK_DOWN] = true;
		anda( carro, 1 );
		assertEquals( 8.6, carro.getVelocidade(), 1e-9 );
		anda( carro, 100 );
		assertTrue( carro.getVelocidade() < -14 && carro.getVelocidade() > -15 );
	}
	
	@Test
	void virarSoComOCarroAndandoEFreioDeMaoParaSemMudarORumo()
	{
		Carro carro = carroEm( 2768, 2418 );
		Globals.keyboard.keyState[KeyEvent.VK_LEFT] = true;
		anda( carro, 1 );
		assertEquals( 0, carro.getAngulo() );
		carro.setVelocidade( 20 );
		anda( carro, 1 );
		assertEquals( 354, carro.getAngulo() );
		
		Globals.keyboard.keyState[KeyEvent.VK_SPACE] = true;
		double x = carro.getPosx(), y = carro.getPosy();
		anda( carro, 1 );
		// Heading of the first handbrake frame's movement; the next four frames must keep it while
		// the angle still turns 6 per frame, 354 − 5 × 6 = 324.
		double rumo = Math.atan2( carro.getPosy() - y, carro.getPosx() - x );
		x = carro.getPosx();
		y = carro.getPosy();
		anda( carro, 4 );
		assertEquals( rumo, Math.atan2( carro.getPosy() - y, carro.getPosx() - x ), 1e-9 );
		assertEquals( 354 - 5 * 6, carro.getAngulo() );
		// The expected speed is 18.6 after the turning frame, then 1.8 less per handbrake frame:
		// 18.6 − 9 = 9.6, and ten more frames end at exactly 0.
		assertEquals( 18.6 - 5 * 1.8, carro.getVelocidade(), 1e-9 );
		anda( carro, 10 );
		assertEquals( 0, carro.getVelocidade() );
	}
	
	@Test
	void predioDevolveOCarroTiraVidaPelaVelocidadeEPesoEZeroExplode()
	{
		// o prédio 32:18:5:3 vai de x 2048 a 2368 e de y 1152 a 1344
		Carro carro = carroEm( 2408, 1248 );
		carro.setVelocidade( 20 );
		anda( carro, 1 );
		// The car starts 40 right of the building's edge; at an expected 18.6 on impact it loses
		// 18.6 × 0.6 = 11.16 life (88.84 left) and bounces back at half speed, −9.3.
		assertEquals( 100 - 18.6 * 0.6, carro.getVida(), 1e-9 );
		assertEquals( -9.3, carro.getVelocidade(), 1e-9 );
		assertTrue( carro.getPosx() - carro.getLargura() / 2 > 2363 );
		assertFalse( carro.isExplodindo() );
		
		// A hit at 200 must leave the car exploding, counting one death and taking one point, from
		// 0 to −1.
		carro.setVelocidade( 200 );
		anda( carro, 1 );
		assertTrue( carro.isExplodindo() );
		assertEquals( 1, Globals.nrMortes );
		assertEquals( -1, Globals.nrPontos );
	}
	
	@Test
	void sExplodeOCarroUmaVezContaMorteEPerdePontoEDepoisRecomeca()
	{
		jogo();
		teclas( KeyEvent.VK_S, KeyEvent.VK_S );
		assertTrue( Globals.carro.isExplodindo() );
		assertEquals( -1, Globals.nrPontos );
		assertEquals( 1, Globals.nrMortes );
		quadros( 30 );
		assertFalse( Globals.carro.isExplodindo() );
		assertEquals( 100, Globals.carro.getVida() );
		assertTrue( noPontoDePartida( Globals.carro ) );
	}
	
	private CarroConect outro( int numero, String nick, int pontos )
	{
		CarroConect c = new CarroConect( numero, 0, "CARRO2", 100 * numero, 100, 125, 45, false, 0 );
		c.setNick( nick );
		c.setNrPontos( pontos );
		Globals.REDE.setCarroDaRede( numero, c );
		return c;
	}
	
	private BufferedImage tela( JogoScreen jogo )
	{
		BufferedImage tela = new BufferedImage( Globals.DISPLAY_WIDTH, Globals.DISPLAY_HEIGHT, BufferedImage.TYPE_INT_RGB );
		jogo.render( tela.getGraphics() );
		return tela;
	}
	
	@Test
	void tabMostraOPlacarOrdenadoPelosPontos()
	{
		JogoScreen jogo = jogo();
		CarroConect zeca = outro( 1, "Zeca", 5 ), bia = outro( 2, "Bia", 2 );
		BufferedImage semPlacar = tela( jogo );
		segura( KeyEvent.VK_TAB );
		quadros( 1 );
		BufferedImage comPlacar = tela( jogo );
		solta( KeyEvent.VK_TAB );
		// o título do placar, em preto, começa em (70, 70)
		int pretos = 0;
		// Counts pixels in a 60 × 17 box that are black only with the scoreboard; more than 20
		// means its title was drawn.
		for( int x = 70; x < 130; x++ )
			for( int y = 55; y < 72; y++ )
				if( comPlacar.getRGB( x, y ) == Color.BLACK.getRGB() && semPlacar.getRGB( x, y ) != Color.BLACK.getRGB() )
					pretos++;
		assertTrue( pretos > 20 );
		
		// remove(null) drops the single null; sorting with a CarroConect as Comparator must put
		// Bia (2 points) before Zeca (5), which is ascending order.
		ArrayList placar = new ArrayList( Arrays.asList( zeca, null, bia ) );
		placar.remove( null );
		Collections.sort( placar, new CarroConect( 0, 0, "", 0, 0, 0, 0, false, 0 ) );
		assertEquals( Arrays.asList( bia, zeca ), placar );
		assertEquals( 0, zeca.compare( zeca, null ) );
	}
}
