/*
 * Lets the player type a server address and join a networked game, or return to the previous
 * screen. estado is the highlighted item (0 the address field, 1 SAIR). render colours that item
 * red, and handleEvent edits ip or switches screen on key presses. load() must run before the
 * first render or key press, because ip starts out null.
 */
package jogo;

import framework.Globals;
import framework.PadraoImagens;
import framework.TemplateScreen;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;

import rede.Cliente;

public class MenuConectaScreen extends TemplateScreen{
	private Image menuc;

	private String ip;
	private int estado = 0;
	
	public MenuConectaScreen(){
		menuc = PadraoImagens.getInstance().getImagem("MENUCONECTA");
	}
	
	public void render(Graphics g) {
		g.drawImage(menuc,0,0,Globals.DISPLAY_WIDTH,Globals.DISPLAY_HEIGHT,Globals.framework);						
		
		g.setFont(new Font("Tahoma",Font.BOLD,50));
		
		//IP
		if(estado==0)			
			g.setColor(Color.RED);
		else
			g.setColor(Color.BLACK);
		g.drawString(ip,235,292);
		
		//SAIR
		if(estado==1)			
			g.setColor(Color.RED);
		else
			g.setColor(Color.BLACK);
		g.setFont(new Font("Tahoma",Font.BOLD,20));
		g.drawString("SAIR",700,580);
	}
	
	
	public void load(){
		ip = "";
	}
	
	public void handleEvent(AWTEvent e) {
		switch(e.getID()){
			case KeyEvent.KEY_PRESSED:
				KeyEvent keyEvent = (KeyEvent)e;				
				//ip
				if(estado==0){
						if(keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE){
							// Backspace on an empty address does nothing, so substring is never
							// asked for a length of -1.
							if(!ip.equals(""))
								ip = ip.substring(0,ip.length()-1);
						}else
						if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER){
							// Enter passes the text as typed to a new Cliente, starts it and
							// switches to the loading screen, then holds this thread for 3000 ms.
							Globals.REDE = new Cliente();
							((Cliente)Globals.REDE).setIpServidor(ip);
							Globals.REDE.start();
							Globals.framework.setCurrentScreen(new MenuCarregaJogoScreen(true));
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							
						}else					
						if(keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
							estado=1;
						else{
							// Any printable character is appended, dots included; arrow keys and
							// other keys with no character are skipped.
							if(keyEvent.getKeyChar()!=KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(keyEvent.getKeyChar()))
							ip+=keyEvent.getKeyChar();
						}
				}else
				//sair	
				if(estado==1){
					if(keyEvent.getKeyCode() == KeyEvent.VK_UP)
						estado= 0;
					else
					if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER){
						Globals.framework.setCurrentScreen(Globals.previousScreen);
					}
				}
				break;
		}	
	}
	
}
