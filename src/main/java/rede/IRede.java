/*
 * Shared base for the server and client threads: port, connection flag, the network filter and
 * 32-slot tables of cars and messages indexed by player number. The getters hand out the arrays
 * themselves, so the game reads what the network thread writes.
 */
package rede;

import java.io.ObjectInputFilter;
import java.net.Socket;

import pelnoBex.CarroConect;
import pelnoBex.Mensagens;

public abstract class IRede extends Thread {
	/**
	 * Set by run once connected; the loops stop when it turns false.
	 */
	protected boolean conexaoAtiva = false;
	protected int porta = 25413;
	protected String nick;
	/**
	 * Slot 0 is the server's own player; clients get 1 to 31.
	 */
	protected CarroConect[] carros = new CarroConect[32];
	protected Mensagens[] mensagens = new Mensagens[32];
	// da rede só se leem as classes que o jogo manda
	protected static final ObjectInputFilter FILTRO_DA_REDE = ObjectInputFilter.Config.createFilter("pelnoBex.*;java.lang.Integer;java.lang.Number;java.lang.String;!*");

	public abstract void run();

	public abstract String toString();

	public  abstract void fechaConexao();

	public abstract void enviarDados(Object objeto);

	public abstract void avisaSaida();

	public abstract int getNumeroUsuario();

	public CarroConect[] getCarrosDaRede() {
		return carros;
	}

	public void setCarroDaRede(int nrCliente, CarroConect carro) {
		carros[nrCliente] = carro;
	}

	public Mensagens[] getMensagensDaRede() {
		return mensagens;
	}

	public void destroiConexao() {
		this.conexaoAtiva = false;
	}

	public abstract Socket getSocket();
}
