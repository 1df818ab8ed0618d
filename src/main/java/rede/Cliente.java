/*
 * Connects to the server as a player and reads its objects on this thread until the server sends
 * FECHA_SERVIDOR or the link drops. Cars and messages land in the shared arrays inherited from
 * IRede, an Integer sets this player's slot number, and a Colisao or Ponto updates the game's life
 * and score globals. setIpServidor must be called before start, and enviarDados needs the socket
 * that run opens.
 */
package rede;

import framework.Globals;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import pelnoBex.CarroConect;
import pelnoBex.Colisao;
import pelnoBex.Mensagens;
import pelnoBex.Ponto;

public class Cliente extends IRede {
	private Socket socket;
	private String ipServidor = "";
	private ObjectOutputStream objectOutputStream;
	private ObjectInputStream objectInputStream;
	private int seuNumero;

	public String toString() {
		return "Cliente";
	}

	public void run() {
		try {
			// Without a server to reach the whole program stops.
			this.socket = new Socket(ipServidor, this.porta);
		} catch (IOException e) {
			System.err.println("Problemas ao criar um novo cliente: ");
			e.printStackTrace();
			System.exit(0);
		}

		// 1 = continua recebendo, 0 = servidor encerrou
		int retorno = 1;
		conexaoAtiva = true;
		// Loops while neither this player ended the connection nor the server sent FECHA_SERVIDOR.
		while (conexaoAtiva && retorno == 1) {
			try {
				retorno = this.receberDados();
			} catch (Exception e) {
				// a conexão foi fechada por este jogador: o programa continua
				if (!conexaoAtiva)
					break;
				// A read failing while conexaoAtiva is still true means the server side broke, so
				// the process ends.
				fechaConexao();
				System.exit(0);
			}
		}
		if (!socket.isClosed()) {
			fechaConexao();
		}
	}

	public void fechaConexao() {
		try {
			// Cleared before closing so the blocked read in run fails into the break instead of
			// System.exit.
			this.conexaoAtiva = false;
			this.socket.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Returns 0 only for FECHA_SERVIDOR; the stream is built on first use with the network filter.
	 */
	private int receberDados() throws IOException, ClassNotFoundException {
		if (objectInputStream == null) {
			objectInputStream = new ObjectInputStream(socket.getInputStream());
			objectInputStream.setObjectInputFilter(FILTRO_DA_REDE);
		}
		Object objeto = objectInputStream.readObject();

		if (objeto instanceof CarroConect) {
			CarroConect carroConect = (CarroConect) objeto;
			carros[carroConect.getNumeroDoCliente()] = carroConect;
			return 1;
		} else if (objeto instanceof Mensagens) {
			Mensagens mensagemRede = (Mensagens) objeto;
			mensagens[mensagemRede.getNumeroDoCliente()] = mensagemRede;
			return 1;
		} else if (objeto instanceof Integer) {
			// The server's first object is this client's slot number.
			seuNumero = ((Integer) objeto).intValue();
			return 1;
		} else if (objeto instanceof Colisao) {
			Globals.colisaoAtual = (Colisao) objeto;
			// If descontaVida reports true for the absolute damage, a Ponto naming the sender goes
			// back.
			if (Globals.carro.descontaVida(Math.abs(
					((Colisao) objeto).getEstrago()))) {
				enviarDados(new Ponto(((Colisao) objeto).getNrEnviador()));
			}

		} else if (objeto instanceof Ponto) {
			Globals.nrPontos++;
		} else if (objeto instanceof String) {
			System.out.println(objeto);
			if (((String) objeto).equals("FECHA_SERVIDOR")) {
				return 0;
			}
		}
		return 1;
	}

	/**
	 * Synchronized because both the game and this reader thread (after a collision) write to the
	 * one stream.
	 */
	public synchronized void enviarDados(Object objeto) {
		try {
			if (objectOutputStream == null) {
				objectOutputStream = new ObjectOutputStream(socket
						.getOutputStream());
			}

			objectOutputStream.writeObject(objeto);
			// sem o reset o stream guarda cada objeto já mandado
			objectOutputStream.reset();
		} catch (IOException e) {
			System.err
					.println("Não esta conseguindo enviar objeto para o servidor\n");
			this.fechaConexao();
			e.printStackTrace();
		}
	}

	public void avisaSaida() {
		// o servidor fecha a conexão de quem avisou a saída
		this.conexaoAtiva = false;
		this.enviarDados("FECHA_CLIENTE");
	}

	public int getNumeroUsuario() {
		return seuNumero;
	}

	public void setIpServidor(String ipServidor) {
		this.ipServidor = ipServidor;
	}

	public Socket getSocket() {
		return socket;
	}
}
