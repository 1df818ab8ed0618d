/*
 * Main menu: the arrow keys move a cursor through maxOpcao options, and Enter runs executaFuncao
 * for the selected one. Subclasses replace the background image, the option count and
 * executaFuncao. render draws the background, then the CHAVE image as a cursor on the row given by
 * opcaoAtual.
 */
package jogo;

import framework.Globals;
import framework.PadraoImagens;
import framework.TemplateScreen;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;

import rede.Servidor;

public class MenuScreen extends TemplateScreen {

	protected Image menu;
	protected Image chave;
	
	protected int opcaoAtual = 0;
	protected int maxOpcao = 4;
	
	protected int distEntreOpcao = 75;
	protected int distXInicial = 50;
	protected int distYInicial = 190;
	
	public MenuScreen(){
		menu = PadraoImagens.getInstance().getImagem("MENU");
		chave = PadraoImagens.getInstance().getImagem("CHAVE");
	}	
	
	
	public void render(Graphics g) {
		g.drawImage(menu,0,0,Globals.DISPLAY_WIDTH,Globals.DISPLAY_HEIGHT,Globals.framework);						
		// The cursor row is distYInicial + distEntreOpcao * opcaoAtual, so option 2 is drawn at y
		// = 190 + 75*2 = 340.
		g.drawImage(chave,distXInicial,distYInicial+(distEntreOpcao*opcaoAtual),chave.getWidth(Globals.framework),chave.getHeight(Globals.framework),Globals.framework);
	}
	
	public void process() {
		
	}

	
	public void handleEvent(AWTEvent e) {
		switch(e.getID()){
		case KeyEvent.KEY_PRESSED:
			KeyEvent keyEvent = (KeyEvent)e;
			switch(keyEvent.getKeyCode()){
				case KeyEvent.VK_DOWN:
					// Keeps opcaoAtual within 0..maxOpcao-1; with 4 options, Down on option 3 does
					// nothing.
					if(opcaoAtual+1<this.maxOpcao)
						opcaoAtual++;
					break;
				case KeyEvent.VK_UP:
					if(opcaoAtual>0)
						opcaoAtual--;
					break;	
				case KeyEvent.VK_ENTER:
					executaFuncao();						
			}
			break;
		}	

	}

	protected void executaFuncao() {
		switch(opcaoAtual){
		case 0:
			// Option 0 hosts a game: it starts a Servidor before showing the loading screen.
			Globals.REDE = new Servidor();
			Globals.REDE.start();
			Globals.framework.setCurrentScreen(new MenuCarregaJogoScreen(true));
			break;
		case 1:
			Globals.framework.setCurrentScreen(new MenuConectaScreen());
			break;
		case 2:
			Globals.framework.setCurrentScreen(new MenuOpcoesScreen());
			break;
		case 3:
			System.exit(0);
			break;				
		}
	}
}
