package rede;

import static framework.JanelaDeTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.EOFException;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import framework.Globals;
import jogo.Carro;
import jogo.JogoScreen;
import jogo.Mapa;
import jogo.MenuScreen;
import pelnoBex.CarroConect;
import pelnoBex.Colisao;
import pelnoBex.Ponto;

/**
 * Servidor e clientes do jogo na porta 25413 desta máquina
 */
class RedeTest
{
	private Servidor servidor;
	private Cliente[] clientes = new Cliente[3];
	private Process outroProcesso;
	
	@BeforeEach
	void abreServidor() throws Exception
	{
		abre();
		// Globals carry over from other tests, and these tests read the car, the last collision
		// and both counters.
		Globals.carro = new Carro( 1, new Mapa() );
		Globals.colisaoAtual = null;
		Globals.nrPontos = 0;
		Globals.nrMortes = 0;
		servidor = new Servidor();
		servidor.start();
		// The server listens from its own thread, so tests wait until it is active.
		espera( () -> servidor.conexaoAtiva );
	}
	
	/** Os clientes fecham antes do servidor: um cliente cujo servidor cai encerra o programa */
	@AfterEach
	void fecha() throws Exception
	{
		for( int i = 0; i < clientes.length; i++ )
			if( clientes[i] != null )
			{
				clientes[i].fechaConexao();
				clientes[i].join( 2000 );
			}
		servidor.fechaConexao();
		servidor.join( 2000 );
		if( outroProcesso != null )
			outroProcesso.destroy();
	}
	
	private static void espera( BooleanSupplier condicao ) throws InterruptedException
	{
		// Up to 500 tries 10 ms apart, about 5 seconds, before the assertion fails.
		for( int i = 0; i < 500 && !condicao.getAsBoolean(); i++ )
			Thread.sleep( 10 );
		assertTrue( condicao.getAsBoolean() );
	}
	
	private Cliente conecta( int numero ) throws Exception
	{
		Cliente cliente = new Cliente();
		// Stored before waiting, so fecha closes it even if the wait fails.
		clientes[numero] = cliente;
		cliente.start();
		// Slots are handed out from 1 in order of arrival.
		espera( () -> cliente.getNumeroUsuario() == numero );
		return cliente;
	}
	
	private static CarroConect carro( int numero, String nick )
	{
		CarroConect c = new CarroConect( numero, 0, "CARRO1", 100, 100, 60, 32, false, 0 );
		c.setNick( nick );
		return c;
	}
	
	/** O servidor manda o próprio carro; quando ele chega a todos, chegou tudo o que foi antes */
	private void sincroniza() throws Exception
	{
		// Clearing slot 0 first makes the arrival of the new host car observable.
		for( int i = 1; i < clientes.length; i++ )
			clientes[i].setCarroDaRede( 0, null );
		servidor.setCarroDaRede( 0, carro( 0, "Host" ) );
		servidor.enviarDados( servidor.getCarrosDaRede()[0] );
		espera( () -> clientes[1].getCarrosDaRede()[0] != null && clientes[2].getCarrosDaRede()[0] != null );
	}
	
	/** Roda a classe noutro processo, com o classpath dos testes; o processo acaba com o teste */
	private Process processo( Class classe ) throws Exception
	{
		String java = System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java";
		outroProcesso = new ProcessBuilder( java, "-cp", System.getProperty( "java.class.path" ), classe.getName() ).inheritIO().start();
		return outroProcesso;
	}
	
	/** Um jogador noutro processo, porque o cliente cuja conexão cai encerra o programa: sai com 3 se receber o carro do host */
	public static void main( String[] args ) throws Exception
	{
		Cliente cliente = new Cliente();
		cliente.start();
		// Slot 0 holds the host's car.
		while( cliente.getCarrosDaRede()[0] == null )
			Thread.sleep( 10 );
		System.exit( 3 );
	}
	
	/** O servidor do teste é o jogo deste host, já na tela do jogo */
	private void hospeda()
	{
		Globals.REDE = servidor;
		Globals.framework.setCurrentScreen( new JogoScreen() );
		quadros( 1 );
	}
	
	@Test
	void entrarPeloEnderecoVazioJogaComOServidorESairVoltaAoMenuSemEncerrar() throws Exception
	{
		Globals.framework.setCurrentScreen( new MenuScreen() );
		teclas( KeyEvent.VK_DOWN, KeyEvent.VK_ENTER );
		// Backspace leaves the address empty, and Enter then joins the server on this machine.
		digita( "1" );
		// o SHIFT não entra no endereço
		teclas( KeyEvent.VK_BACK_SPACE, KeyEvent.VK_SHIFT, KeyEvent.VK_ENTER );
		Cliente cliente = (Cliente) Globals.REDE;
		clientes[1] = cliente;
		assertEquals( 1, cliente.getNumeroUsuario() );
		quadros( 3 );
		assertTrue( Globals.currentScreen instanceof JogoScreen );
		// The joining client sends its car carrying the player's nick.
		espera( () -> servidor.getCarrosDaRede()[1] != null && Globals.nick.equals( servidor.getCarrosDaRede()[1].getNick() ) );
		
		teclas( KeyEvent.VK_ESCAPE, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER );
		// Leaving ends the client thread without ending the program.
		cliente.join( 2000 );
		assertFalse( cliente.isAlive() );
		assertTrue( Globals.currentScreen instanceof MenuScreen );
	}
	
	@Test
	void hostSaindoParaOMenuAvisaOsClientes() throws Exception
	{
		Cliente cliente = conecta( 1 );
		hospeda();
		teclas( KeyEvent.VK_ESCAPE, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER );
		cliente.join( 2000 );
		assertFalse( cliente.isAlive() );
	}
	
	@Test
	void oServidorRepassaOCarroDeCadaUmATodos() throws Exception
	{
		Cliente ana = conecta( 1 );
		Cliente bia = conecta( 2 );
		CarroConect carroDaAna = carro( 1, "Ana" );
		ana.enviarDados( carroDaAna );
		espera( () -> servidor.getCarrosDaRede()[1] != null );
		sincroniza();
		// o carro 1 vem no mesmo lote depois do carro 0: espera por ele mesmo
		espera( () -> bia.getCarrosDaRede()[1] != null && "Ana".equals( bia.getCarrosDaRede()[1].getNick() ) );
		assertEquals( "Host", bia.getCarrosDaRede()[0].getNick() );
		
		// o mesmo carro, mudado e mandado de novo, chega mudado
		carroDaAna.setX( 321 );
		// Object streams write a back-reference for an instance already sent. The changed instance
		// must still arrive changed, in both directions.
		ana.enviarDados( carroDaAna );
		espera( () -> servidor.getCarrosDaRede()[1].getX() == 321 );
		CarroConect host = servidor.getCarrosDaRede()[0];
		host.setX( 321 );
		servidor.enviarDados( host );
		espera( () -> bia.getCarrosDaRede()[0].getX() == 321 );
	}
	
	/** O servidor fecha a conexão de quem sai e de quem manda um objeto que não é do jogo, e libera o lugar */
	@Test
	void saidaEObjetoQueNaoEDoJogoFechamAConexaoNoServidor() throws Exception
	{
		for( Object objeto : new Object[] { "FECHA_CLIENTE", new Date() } )
		{
			// The server writes first, sending the player number as an Integer, and then reads.
			try( Socket jogador = new Socket( "localhost", 25413 ) )
			{
				jogador.setSoTimeout( 5000 );
				ObjectInputStream entrada = new ObjectInputStream( jogador.getInputStream() );
				int numero = (Integer) entrada.readObject();
				ObjectOutputStream saida = new ObjectOutputStream( jogador.getOutputStream() );
				saida.writeObject( objeto );
				saida.flush();
				// The server closes the socket, so the read hits end of stream, and the slot is
				// freed.
				assertThrows( EOFException.class, () -> entrada.readObject() );
				espera( () -> servidor.sockets[numero] == null );
			}
		}
	}
	
	@Test
	void clienteQueRecebeUmObjetoQueNaoEDoJogoEncerra() throws Exception
	{
		Process jogador = processo( RedeTest.class );
		espera( () -> servidor.sockets[1] != null );
		// The Date goes out before the host car. Exit 0 rather than 3 shows the client ended on it
		// before reading the car.
		servidor.enviarDados( new Date() );
		servidor.setCarroDaRede( 0, carro( 0, "Host" ) );
		servidor.enviarDados( servidor.getCarrosDaRede()[0] );
		assertTrue( jogador.waitFor( 30, TimeUnit.SECONDS ) );
		assertEquals( 0, jogador.exitValue() );
	}
	
	@Test
	void batidaQueMataOCarroDoOutroDaOPontoAQuemBateu() throws Exception
	{
		Cliente ana = conecta( 1 );
		// All clients here share this JVM's Globals, so the receiver's death and the sender's
		// point show up in the same counters.
		Globals.REDE = conecta( 2 );
		ana.enviarDados( new Colisao( 2, 1, 3, 150, 90 ) );
		espera( () -> Globals.nrPontos == 1 );
		assertEquals( 2, Globals.colisaoAtual.getNrReceptor() );
		assertTrue( Globals.carro.isExplodindo() );
		assertEquals( 1, Globals.nrMortes );
	}
	
	@Test
	void colisaoEPontoDoHostVaoSoParaOReceptor() throws Exception
	{
		conecta( 1 );
		conecta( 2 );
		// The collision is for player 1 and the point for player 2. With both clients sharing
		// Globals, 95 life and 1 point show each arrived once.
		servidor.enviarDados( new Colisao( 1, 0, 5, 5, 0 ) );
		servidor.enviarDados( new Ponto( 2 ) );
		sincroniza();
		assertEquals( 95, Globals.carro.getVida(), 1e-9 );
		assertEquals( 1, Globals.nrPontos );
	}
	
	@Test
	void colisaoEPontoParaQuemSaiuNaoDerrubamQuemOsMandou() throws Exception
	{
		Cliente ana = conecta( 1 );
		// Player 2 leaves first. Ana's later car still reaching the server shows her connection
		// survived.
		conecta( 2 ).fechaConexao();
		espera( () -> servidor.sockets[2] == null );
		ana.enviarDados( new Colisao( 2, 1, 5, 5, 0 ) );
		ana.enviarDados( new Ponto( 2 ) );
		ana.enviarDados( carro( 1, "Ana" ) );
		espera( () -> servidor.getCarrosDaRede()[1] != null );
	}
	
	@Test
	void autodestruicaoDoHostDanificaOCarroPerto() throws Exception
	{
		conecta( 1 );
		hospeda();
		Carro host = Globals.carro;
		Carro perto = new Carro( 1, new Mapa() );
		// Swapping Globals.carro makes the damage client 1 receives land on a car other than the
		// exploding host's.
		Globals.carro = perto;
		CarroConect ana = carro( 1, "Ana" );
		ana.setX( host.getPosx() + 70 );
		ana.setY( host.getPosy() );
		servidor.setCarroDaRede( 1, ana );
		teclas( KeyEvent.VK_S );
		espera( () -> perto.getVida() < 100 );
		// 100 - 10 * 0.6 = 94.
		assertEquals( 100 - 10 * 0.6, perto.getVida(), 1e-9 );
		assertTrue( host.isExplodindo() );
	}
	
	@Test
	void clientesQueEntramEnquantoOHostJogaRecebemUmFluxoInteiro() throws Exception
	{
		// Sends nonstop, so every join happens mid-stream.
		Thread host = new Thread( () -> {
			while( servidor.conexaoAtiva )
				servidor.enviarDados( carro( 0, "Host" ) );
		} );
		host.start();
		for( int i = 0; i < 5; i++ )
		{
			// o servidor dá o primeiro lugar livre, que pode não ser o 1 se o anterior ainda não saiu
			Cliente cliente = new Cliente();
			clientes[1] = cliente;
			cliente.start();
			espera( () -> cliente.getNumeroUsuario() > 0 );
			cliente.fechaConexao();
			espera( () -> servidor.sockets[cliente.getNumeroUsuario()] == null );
		}
		assertTrue( host.isAlive() );
		servidor.fechaConexao();
		// Also ends the sender loop, which reads this flag.
		servidor.conexaoAtiva = false;
		host.join();
	}
	
	@Test
	void testeConectaOClienteAoServidor() throws Exception
	{
		// com a porta ocupada o servidor não sobe e o programa encerra com erro
		Process teste = processo( Teste.class );
		assertTrue( teste.waitFor( 30, TimeUnit.SECONDS ) );
		assertEquals( 1, teste.exitValue() );
		
		// Frees the port so Teste can start its own server and client in this JVM.
		fecha();
		Teste.main( new String[0] );
		// Finds the threads Teste started so the cleanup after the test closes them.
		for( Thread t : Thread.getAllStackTraces().keySet() )
		{
			if( t instanceof Servidor && t.isAlive() )
				servidor = (Servidor) t;
			if( t instanceof Cliente && t.isAlive() )
				clientes[1] = (Cliente) t;
		}
		espera( () -> clientes[1].getNumeroUsuario() == 1 );
	}
}
