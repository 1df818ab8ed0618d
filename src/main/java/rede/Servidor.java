/*
 * Hosts the game as player 0. The accept loop gives each new client the lowest free slot from 1 to
 * 31 and starts a reader thread for it. That thread first sends the slot number, then feeds each
 * object to receberObjetoDosClientes. Cars are rebroadcast as the whole table, collisions and
 * points go only to their receptor, and anything else goes to every client. A slot's socket and
 * stream are freed under the object lock, the same monitor the send methods hold.
 */
package rede;

import framework.Globals;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import pelnoBex.CarroConect;
import pelnoBex.Colisao;
import pelnoBex.Mensagens;
import pelnoBex.Ponto;

public class Servidor extends IRede {

	/**
	 * Slot chosen by the accept loop and read by the next reader thread.
	 */
	int nrClientes = -1;
	private ServerSocket serverSocket;

	private ObjectOutputStream[] objectOutputStream = new ObjectOutputStream[32];
	Socket[] sockets = new Socket[32];

	public String toString() {
		return "Servidor";
	}

	public void run() {
		try {
			serverSocket = new ServerSocket(this.porta);
			this.conexaoAtiva = true;
			System.out.println("Servidor criado na porta " + this.porta);
			System.out.println("Esperando um cliente...");

			while (this.conexaoAtiva) {
				// posicao 0 e reservada ao proprio servidor
				for (int i = 0; i < sockets.length; i++) {
					// Finds the lowest empty slot above 0; with all 31 taken, nrClientes keeps its
					// last value.
					if ((sockets[i] == null) && (i != 0)) {
						nrClientes = i;						
						break;
					}
				}

				// Blocks until a client connects; closing serverSocket makes it throw and ends
				// run.
				sockets[nrClientes] = serverSocket.accept();

				new Thread() {
					public void run() {
						// Copied into a local because the accept loop reuses nrClientes for the
						// next client.
						final int nrDoCliente = nrClientes;
						// Sent first so the Cliente learns its number before any game data.
						enviarDadosEspecifico(sockets[nrDoCliente],
								Integer.valueOf(nrDoCliente), nrDoCliente);
						try {
							ObjectInputStream objInputStream = new ObjectInputStream(
									sockets[nrDoCliente].getInputStream());
							objInputStream.setObjectInputFilter(FILTRO_DA_REDE);
							int retorno = 1;
							// Ends when the server stops or this client sends FECHA_CLIENTE.
							while (conexaoAtiva && retorno == 1) {

								System.out.println("Aberto");
								Object objeto = objInputStream.readObject();
								retorno = receberObjetoDosClientes(objeto,
										nrDoCliente);
								System.out.println(conexaoAtiva);
							}

						} catch (Exception ex) {
						} finally {
							// o lugar é liberado quando o cliente sai ou cai
							synchronized (Servidor.this) {
								try {
									// Held under the Servidor lock so a broadcast never writes to
									// a slot while it is being freed.
									sockets[nrDoCliente].close();
								} catch (IOException e) {
								}
								sockets[nrDoCliente] = null;
								objectOutputStream[nrDoCliente] = null;
							}
						}

					}
				}.start();

				try {
					// The pause lets the new reader thread copy nrClientes before the next slot
					// search changes it.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			System.out.println("Fechou");
		} catch (IOException e) {
			// sem a porta não há servidor
			if (serverSocket == null) {
				// Reached only when the port could not be opened; a later accept failure ends
				// quietly.
				System.err.println("Problemas ao criar o servidor na porta " + this.porta);
				e.printStackTrace();
				System.exit(1);
			}
		}
	}

	public void fechaConexao() {
		try {
			this.serverSocket.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Returns 0 only for FECHA_CLIENTE, which ends that client's reader loop.
	 */
	final int receberObjetoDosClientes(Object objeto, int nrDoCliente) {

		if (objeto instanceof CarroConect) {
			carros[nrDoCliente] = (CarroConect) objeto;
			return 1;

		} else if (objeto instanceof Mensagens) {
			mensagens[nrDoCliente] = (Mensagens) objeto;
			return 1;
		} else if (objeto instanceof Colisao) {
			Colisao colisao = (Colisao) objeto;
			// Receptor 0 is the server's own player, so the collision is applied here; other
			// receptors are forwarded.
			if (colisao.getNrReceptor() != 0) {
				// um receptor que já saiu é pulado
				enviarDados(colisao);
			}
			else {
				Globals.colisaoAtual = colisao;
				if (Globals.carro.descontaVida(Globals.colisaoAtual
						.getEstrago())) {
					// A fatal hit is credited back to the sender through the same receptor
					// routing.
					enviarDados(new Ponto(colisao.getNrEnviador()));
				}
			}
		} else if (objeto instanceof Ponto) {
			Ponto ponto = (Ponto) objeto;
			if (ponto.getNrReceptor() != 0) {
				enviarDados(ponto);
			} else {
				Globals.nrPontos++;
			}
		} else if (objeto instanceof String) {
			if (((String) objeto).equals("FECHA_CLIENTE")) {
				return 0;
			}
		}
		return 1;
	}

	/**
	 * Creates the slot's stream on first use; write errors are dropped.
	 */
	final synchronized void enviarDadosEspecifico(Socket socket, Object objeto, int nrDoCliente) {
		
		try {
			if (objectOutputStream[nrDoCliente] == null) {
				objectOutputStream[nrDoCliente] = new ObjectOutputStream(socket.getOutputStream());
			}
			objectOutputStream[nrDoCliente].writeObject(objeto);
			objectOutputStream[nrDoCliente].reset();
		} catch (IOException e) {
		}
	}

	/**
	 * Picks the route by type: car table to all, Colisao or Ponto to one slot, anything else to
	 * all.
	 */
	public synchronized void enviarDados(Object objeto) {
		if (objeto instanceof CarroConect) {
			// Starting at 1 skips the server's own slot.
			for (int i = 1; i < sockets.length; i++) {
				if (sockets[i] != null) {
					try {
						if (objectOutputStream[i] == null) {
							objectOutputStream[i] = new ObjectOutputStream(
									sockets[i].getOutputStream());
						}

						// Writes all 32 entries, nulls included, whatever car was passed; with 3
						// clients that is 96 writes.
						for (int j = 0; j < carros.length; j++) {
							objectOutputStream[i].writeObject(carros[j]);
						}
						// sem o reset o stream guarda cada carro já mandado e repete o antigo no lugar do mudado
						objectOutputStream[i].reset();
					} catch (IOException e) {
					}
				}
			}

		} else if (objeto instanceof Colisao || objeto instanceof Ponto) {
			// colisão e ponto vão só para o seu receptor
			int receptor = (objeto instanceof Colisao) ? ((Colisao) objeto).getNrReceptor() : ((Ponto) objeto).getNrReceptor();
			// An empty receptor slot is skipped, so a player who left gets nothing.
			if (sockets[receptor] != null) {
				enviarDadosEspecifico(sockets[receptor], objeto, receptor);
			}
		} else {

			for (int i = 1; i < sockets.length; i++) {
				if (sockets[i] != null) {
					try {
						if (objectOutputStream[i] == null) {
							objectOutputStream[i] = new ObjectOutputStream(
									sockets[i].getOutputStream());
						}

						objectOutputStream[i].writeObject(objeto);
						objectOutputStream[i].reset();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public void avisaSaida() {
		// Each Cliente returns 0 on this string and stops reading.
		this.enviarDados("FECHA_SERVIDOR");
	}

	public int getNumeroUsuario() {
		// The server is always player 0.
		return 0;
	}

	public Socket getSocket() {
		return null;
	}
}
