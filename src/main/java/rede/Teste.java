package rede;

public class Teste {

	public static void main(String[] args) throws InterruptedException {
		IRede rede1 = new Teste().obtemRede("servidor");
		System.out.println(rede1.toString());
		rede1.start();
		// o cliente só conecta depois que o servidor escuta a porta
		while (!rede1.conexaoAtiva)
			Thread.sleep(10);

		rede1 = new Teste().obtemRede("");
		rede1.start();
	}

	/**
	 * Any string other than "servidor" yields a client.
	 */
	public IRede obtemRede(String str) {
		if (str.equals("servidor")) {
			return new Servidor();
		} else {
			return new Cliente();
		}
	}
}
