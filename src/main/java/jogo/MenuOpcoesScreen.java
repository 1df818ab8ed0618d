/*
 * Options screen where the player edits a nickname and picks a car, then confirms by leaving. Both
 * values are copied from Globals when the screen is built and are edited locally. They are written
 * back only when Enter is pressed on SAIR, which is also the screen's only way out. estado is the
 * focused item: 0 the name, 1 the car, 2 SAIR.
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

public class MenuOpcoesScreen extends TemplateScreen{
	private Image menuc;
	private int estado;
	private String nome = Globals.nick;
	private int codCarro = Globals.tipoCarro;
	private Image carro;
	
	public MenuOpcoesScreen(){
		menuc = PadraoImagens.getInstance().getImagem("MENUOPCOES");
		this.estado = 0;		
	}
	
	public void render(Graphics g) {
		g.drawImage(menuc,0,0,Globals.DISPLAY_WIDTH,Globals.DISPLAY_HEIGHT,Globals.framework);						
	
		g.setFont(new Font("Tahoma",Font.BOLD,50));
		
		//NICK
		if(estado==0)			
			g.setColor(Color.RED);
		else
			g.setColor(Color.BLACK);
		g.drawString(nome,200,186);
		
		//Carro
		if(estado==1)			
			g.setColor(Color.RED);
		else
			g.setColor(Color.BLACK);
		// The frame uses the current colour, so it turns red while the car item has focus.
		g.drawRoundRect(230,330,150,100,10,10);
		carro = PadraoImagens.getInstance().getImagem("CARRO"+Integer.toString(codCarro));
		// Centres the car on the frame's middle (305, 380); for example, a 60-pixel-wide image
		// starts at x = 275.
		g.drawImage(carro,305-carro.getWidth(Globals.framework)/2,380-carro.getHeight(Globals.framework)/2,carro.getWidth(Globals.framework),carro.getHeight(Globals.framework),Globals.framework);
		
		//SAIR
		if(estado==2)			
			g.setColor(Color.RED);
		else
			g.setColor(Color.BLACK);
		g.setFont(new Font("Tahoma",Font.BOLD,20));
		g.drawString("SAIR",700,580);
	}
	

	
	public void handleEvent(AWTEvent e) {
		switch(e.getID()){
			case KeyEvent.KEY_PRESSED:
				KeyEvent keyEvent = (KeyEvent)e;				
				//nome
				if(estado==0){
						if(keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE){
							if(!nome.equals(""))
								nome = nome.substring(0,nome.length()-1);
						}else					
						if(keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
							estado=1;
						else{
							// Only letters and digits are added to the name.
							if(Character.isLetterOrDigit(keyEvent.getKeyChar()))
							nome+=keyEvent.getKeyChar();
						}
				}else
				//carro	
				if(estado==1){
					if(keyEvent.getKeyCode() == KeyEvent.VK_UP)
						estado= 0;
					else
					if(keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
						estado= 2;
					else
					if(keyEvent.getKeyCode() == KeyEvent.VK_LEFT){
						// Left and Right move the car code by one step, clamped to
						// Carro.CARRO1..Carro.CARRO6.
						if(codCarro>Carro.CARRO1)
						codCarro-=1;
					}else
					if(keyEvent.getKeyCode() == KeyEvent.VK_RIGHT){
						if(codCarro<Carro.CARRO6)
						codCarro+=1;
					}					
				}else
				//sair	
				if(estado==2){
					if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER){
						// Commits both edits before returning to the previous screen.
						Globals.nick = nome;
						Globals.tipoCarro = codCarro;
						Globals.framework.setCurrentScreen(Globals.previousScreen);
					}else
					if(keyEvent.getKeyCode() == KeyEvent.VK_UP)
						estado= 1;
				}
				break;
		}	
	}
}
