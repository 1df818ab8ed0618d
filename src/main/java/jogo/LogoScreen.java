package jogo;

import framework.Globals;
import framework.PadraoImagens;
import framework.TemplateScreen;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;

// imagens logos dos desenvolvedores
// a tela é dividida em 3 etapas, inicio (desaparece as imagens dos logos), metade(sobe a imagem para fase de saida) e saida(desaparece completamente as imagens desaparecendo o menu do jogo)
public class LogoScreen extends TemplateScreen {
    
    private Image logo;
    private Image logoby;
    /**
     * Alpha of the black cover over each logo. alpha1 keeps decreasing below 0 and also serves as
     * the timer.
     */
    private int alpha1=255;
    private int alpha2=255;
    private int alphaSaida=0;
    private boolean saindo = false;
    
    public LogoScreen() {
        super();
        logo = PadraoImagens.getInstance().getImagem("LOGO1");
        logoby = PadraoImagens.getInstance().getImagem("LOGO2");
    }
    
    public void load() {}
    
    public void render(Graphics g) {
        
        g.setColor(Color.BLACK);
        g.fillRect(0,0,Globals.DISPLAY_WIDTH,Globals.DISPLAY_HEIGHT);
        g.drawImage(logo,Globals.DISPLAY_WIDTH/2-logo.getWidth(Globals.framework)/2,Globals.DISPLAY_HEIGHT/2-logo.getHeight(Globals.framework)/2,logo.getWidth(Globals.framework),logo.getHeight(Globals.framework),Globals.framework);
        
        // Clamped because Color rejects alpha outside 0 to 255.
        g.setColor(new Color(Color.BLACK.getRed() , Color.BLACK.getGreen(), Color.BLACK.getBlue(), (alpha1<0?0:alpha1)));
        g.fillRect(Globals.DISPLAY_WIDTH/2-logo.getWidth(Globals.framework)/2,Globals.DISPLAY_HEIGHT/2-logo.getHeight(Globals.framework)/2,logo.getWidth(Globals.framework),logo.getHeight(Globals.framework));
        g.drawImage(logoby,Globals.DISPLAY_WIDTH/2-logoby.getWidth(Globals.framework)/2,Globals.DISPLAY_HEIGHT/2+50+logoby.getHeight(Globals.framework)/2,logoby.getWidth(Globals.framework),logoby.getHeight(Globals.framework),Globals.framework);
        g.setColor(new Color(Color.BLACK.getRed() , Color.BLACK.getGreen(), Color.BLACK.getBlue(), (alpha2<0?0:alpha2)));
        g.fillRect(Globals.DISPLAY_WIDTH/2-logoby.getWidth(Globals.framework)/2,Globals.DISPLAY_HEIGHT/2+50+logoby.getHeight(Globals.framework)/2,logoby.getWidth(Globals.framework),logoby.getHeight(Globals.framework));
        
        if (saindo){
            g.setColor(new Color(Color.BLACK.getRed() , Color.BLACK.getGreen(), Color.BLACK.getBlue(), (alphaSaida>255?255:alphaSaida)));
            g.fillRect(Globals.DISPLAY_WIDTH/2-logo.getWidth(Globals.framework)/2,Globals.DISPLAY_HEIGHT/2-logo.getHeight(Globals.framework)/2,logo.getWidth(Globals.framework),logo.getHeight(Globals.framework));
            g.fillRect(Globals.DISPLAY_WIDTH/2-logoby.getWidth(Globals.framework)/2,Globals.DISPLAY_HEIGHT/2+50+logoby.getHeight(Globals.framework)/2,logoby.getWidth(Globals.framework),logoby.getHeight(Globals.framework));
        }
        
    }
    
    public void process() {
        // verifica se alpha termina então chama a fase de saída
        if (alpha1<-500||Globals.keyboard.keyState[KeyEvent.VK_ENTER]){
            saindo=true;
        }
        alpha1-=5;
        
        // se alpha 1 estiver no ponto o alpha 2 sera descrementado
        if(alpha1<100) {
            alpha2-=5;
        }
        // se alphaSaida chegou ao final chama uma nova tela e então termina o mérito da tela LogoScreen
        if(alphaSaida>255){
            Globals.framework.setCurrentScreen(new MenuScreen());
        }
        
        if (saindo){
            alphaSaida+=7;
        }
    }
    
}
