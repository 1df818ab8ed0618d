/*
 * Paints a black screen with a loading message, then registers the menu, logo and car images in
 * the shared image store and hands control to LogoScreen. The first process call only clears the
 * flag, so the heavy loading begins on the second call.
 */
package jogo;

import framework.Globals;
import framework.PadraoImagens;
import framework.TemplateScreen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class InicialScreen extends TemplateScreen {
    
    /**
     * True until the first process call, then false for the rest of this screen's life.
     */
    private boolean primeira = true;
    
    public InicialScreen() {
        super();
    }
    
    public void render(Graphics g) {
        g.setColor(Color.BLACK);
        g.fillRect(0,0,Globals.DISPLAY_WIDTH,Globals.DISPLAY_HEIGHT);
        g.setColor(Color.WHITE);
        g.setFont(new Font("Tahoma",Font.BOLD,20));
        // The text position is fixed pixels, not derived from the display size.
        g.drawString("CARREGANDO MENU",310,550);
    }

    public void process() {
        // Skipped once; every later call repeats the full registration and creates a new
        // LogoScreen.
        if(!primeira){
            PadraoImagens.getInstance().addImagem("MENU","menu.jpg");
            PadraoImagens.getInstance().addImagem("MENUJOGO","menujogo.jpg");
            PadraoImagens.getInstance().addImagem("LOGO1","logo1.jpg");
            PadraoImagens.getInstance().addImagem("LOGO2","logo2.jpg");
            PadraoImagens.getInstance().addImagem("MENUCONECTA","menuconecta.jpg");
            PadraoImagens.getInstance().addImagem("MENUCARREGANDO","carregando.jpg");
            PadraoImagens.getInstance().addImagem("CHAVE","chave.bmp",Color.BLACK);
            PadraoImagens.getInstance().addImagem("MENUOPCOES","menuopcoes.jpg",Color.BLACK);
            PadraoImagens.getInstance().addImagem("CARRO1","carro1.bmp",Color.MAGENTA);
            PadraoImagens.getInstance().addImagem("CARRO2","carro2.bmp",Color.MAGENTA);
            PadraoImagens.getInstance().addImagem("CARRO3","carro3.bmp",Color.MAGENTA);
            PadraoImagens.getInstance().addImagem("CARRO4","carro4.bmp",Color.MAGENTA);
            PadraoImagens.getInstance().addImagem("CARRO5","carro5.bmp",Color.MAGENTA);
            PadraoImagens.getInstance().addImagem("CARRO6","carro6.bmp",Color.MAGENTA);
            // LogoScreen's constructor reads LOGO1 and LOGO2, so those keys must already be
            // registered above.
            Globals.framework.setCurrentScreen(new LogoScreen() );
        } else {
            primeira = false;
        }
    }
    
}
