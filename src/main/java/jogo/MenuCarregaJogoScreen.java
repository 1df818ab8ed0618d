package jogo;

import framework.Globals;
import framework.PadraoImagens;
import framework.TemplateScreen;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class MenuCarregaJogoScreen extends TemplateScreen { // Tela de carregamento
    private Image menuc; // imagem do menu de carregamento da imagem do jogo
    /**
     * As in InicialScreen, the first process() call only clears this flag, so loading waits one
     * call.
     */
    private boolean primeira=true;
    private boolean inicia; // indica se o jogo deve ser iniciado após o carregamento
    
    public MenuCarregaJogoScreen(boolean inicia) {
        super();
        menuc=PadraoImagens.getInstance().getImagem("MENUCARREGANDO");
        this.inicia=inicia;
    }
    
    
    public void render(Graphics g) {
        g.drawImage(menuc,0,0,Globals.DISPLAY_WIDTH,Globals.DISPLAY_HEIGHT,Globals.framework);
    }
    
    
    public void process() {
        if(!primeira){
            // adiciona todas as imagens do jogo 
            PadraoImagens.getInstance().addImagem("MAPA","mapa.jpg");
            PadraoImagens.getInstance().addImagem("POWERUP","POWERUP.bmp",Color.MAGENTA);
            PadraoImagens.getInstance().addImagem("SETA","seta.bmp",Color.MAGENTA);
            // Keys 1 to 48 cover 12 explosion phases times the four quarters used by
            // JogoScreen.printExplosao.
            for(int i=1;i<49;i++){
                PadraoImagens.getInstance().addImagem("JGTA_EXPLOSAO_"+Integer.toString(i),"Explosao/JGTASPR_"+Integer.toString(i)+".bmp",Color.BLACK);
            }
            // With inicia false, the images are registered but the screen does not change here.
            if (inicia)
                Globals.framework.setCurrentScreen(new JogoScreen());
            
        } else {
            primeira=false;
        }
        
        
    }
    
    
}
