package rede;

public class Teste {

	public static void main(String[] args) {
		IRede rede1 = new Teste().obtemRede("servidor");
		System.out.println(rede1.toString());
		rede1.start();

		rede1 = new Teste().obtemRede("");
		rede1.start();
	}

	public IRede obtemRede(String str) {
		if (str.equals("servidor")) {
			return new Servidor();
		} else {
			return new Cliente();
		}
	}
}
