/*
 * In-game menu with three choices that reuses MenuScreen's arrow-key cursor with its own
 * background image.
 */
package jogo;

import framework.Globals;
import framework.PadraoImagens;

public class MenuJogoScreen extends MenuScreen{

	public MenuJogoScreen(){
		super();
		menu = PadraoImagens.getInstance().getImagem("MENUJOGO");
		maxOpcao = 3;
	}
	
	protected void executaFuncao(){
		switch(opcaoAtual){
		case 0:
			Globals.framework.setCurrentScreen(Globals.previousScreen);
			break;
		case 1:
			// Announces the exit before closing the link, then drops the connection and zeroes
			// deaths and points.
			Globals.REDE.avisaSaida();
			Globals.REDE.fechaConexao();
			Globals.REDE = null;
			Globals.nrMortes = 0;
			Globals.nrPontos =0;
			Globals.framework.setCurrentScreen(new MenuScreen());
			break;
		case 2:
			System.exit(0);
			break;				
		}

	}
}
