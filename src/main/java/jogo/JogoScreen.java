package jogo;

import framework.Globals;
import framework.PadraoImagens;
import framework.TemplateScreen;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

import pelnoBex.CarroConect;

/**
 * Classe que cria o jogo em si. Nela é controlado os carros, os eventos do teclado e a comunicação via rede.
 */
public class JogoScreen extends TemplateScreen {
    
    private Mapa mapa; // mapa que é exibido durante todo o game
    private Carro carro; // carro principal do usuario
    private int indiceMaisPerto = 0;  // indice do adversário mais perto para direcionar a seta
    private Image seta; // seta que indica onde fica o carro mais perto
    double zoom = 1; // Zoom para ser aplicado no mapa
    
    public JogoScreen() {
        super();
        // inicializa o Mapa
        mapa=new Mapa();
        // The MAPA and SETA images must already be registered; MenuCarregaJogoScreen does this
        // before creating this screen.
        carro=new Carro(Globals.tipoCarro,mapa);
        // imagem da Seta sendo carregada
        seta = PadraoImagens.getInstance().getImagem("SETA");
        Globals.carro=carro;
    }
    
    
    /**
     * Metodo onde trata dos dados que aparecerão na telas (mapa, carros, placares, dados...) relativo sempre ao carro do usuário
     * @param g recebe o objeto graphics2D
     */
    public void render(Graphics g) {
        
        Graphics2D g2=(Graphics2D) g;
        
        // Read once per frame, before printMapa and printCarro, so the map and every car use the
        // same scale.
        zoom = carro.getZoom(); //Pega o valor do zoom a ser aplicado no mapa
        
        // imprime o mapa com o zoom aplicado nele
        printMapa(g2);
        
        // printa o nick do usuário
        g2.setFont(new Font("Tahoma",Font.BOLD,30));
        // Alpha 150 of 255 keeps the overlay text partly transparent over the map.
        g2.setColor(new Color(Color.BLUE.getRed(),Color.BLUE.getGreen(),Color.BLUE.getBlue(),150));
        g2.drawString(Globals.nick,5,30);
        
        // printa a vida do usuário
        g2.setColor(new Color(Color.RED.getRed(),Color.RED.getGreen(),Color.RED.getBlue(),150));
        g2.drawString("Vida: "+String.valueOf((int) carro.getVida()),Globals.DISPLAY_WIDTH-150,30);
        
        // printa o PING da rede
        int ping=0;
        Socket soc = Globals.REDE.getSocket();
        if(soc!=null)
            try {
            ping = soc.getTrafficClass();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        
        g2.setFont(new Font("Tahoma",Font.BOLD,10));
        g2.setColor(new Color(Color.BLACK.getRed(),Color.BLACK.getGreen(),Color.BLACK.getBlue(),150));
        g2.drawString("Ping: "+String.valueOf(ping),2,Globals.DISPLAY_HEIGHT-5);
        
        // printa a velocidade
        g2.setFont(new Font("Tahoma",Font.BOLD,30));
        g2.setColor(new Color(Color.YELLOW.getRed(),Color.YELLOW.getGreen(),Color.YELLOW.getBlue(),150));
        // Shows |velocidade| * 2.5, truncated, so reversing still reads positive; e.g. -12 shows
        // 30.
        g2.drawString(Integer.toString((int)Math.abs(carro.getVelocidade()*2.5)),45,Globals.DISPLAY_HEIGHT-5);
        g2.setFont(new Font("Tahoma",Font.BOLD,15));
        g2.drawString("Km/h",120,Globals.DISPLAY_HEIGHT-5);
        
        //Carro do próprio usuário
        printCarro(g2,carro);
        
        //Carros de todos os outros usuários que podem ser encontrados no mapa
        for (int i=0;i<Globals.REDE.getCarrosDaRede().length;i++) {
            // The user's own slot is skipped because the car was already drawn from the local
            // Carro above.
            if(Globals.REDE.getNumeroUsuario()!=i && Globals.REDE.getCarrosDaRede()[i]!=null) {
                printCarro(g2,Globals.REDE.getCarrosDaRede()[i]);
                
            }
        }
        
        // se explodiu o carro ele começa a printar o gif de explosão fase por fase com duração de 12 imagens
        if(carro.isExplodindo()) {
            int numImagem =carro.getFaseExplosao(true);
            // Phases 1 to 12 are drawn; once the phase reaches 13 the car is reset.
            if (numImagem<13) {
                printExplosao(g2,numImagem,Globals.DISPLAY_WIDTH/2,Globals.DISPLAY_HEIGHT/2);
            } else {
                carro.reset(); // quando a explosão terminar o gif volta para o inicio para iniciar uma nova explosão quando o carro explodir
            }
        }
        
        // aperta a tecla TAB para mostrar o placar de pontuação de todos os jogadores
        if(Globals.keyboard.keyState[KeyEvent.VK_TAB]){
            printResultadoParcial(g2);
        }
        
        // printa a seta indicando qual jogador está mais perto
        CarroConect[] carros = Globals.REDE.getCarrosDaRede();
        // indiceMaisPerto stays 0 until process() finds another car in the array.
        if(carros[indiceMaisPerto]!=null){
            // Rotates about the arrow's centre, 50 px in from the bottom-right corner. The
            // transform is not restored, so this must stay the last drawing in render().
            g2.setTransform(AffineTransform.getRotateInstance(Math.atan2(carro.getPosx()-carros[indiceMaisPerto].getX(),-(carro.getPosy()-carros[indiceMaisPerto].getY())),Globals.DISPLAY_WIDTH-50,Globals.DISPLAY_HEIGHT-50));
            g2.drawImage(seta,(Globals.DISPLAY_WIDTH-50)-seta.getWidth(Globals.framework)/2,(Globals.DISPLAY_HEIGHT-50)-seta.getHeight(Globals.framework)/2,Globals.framework);
        }
        
        
    }
    
    /**
     * Medoto onde atualiza o status do jogo, como o carro do usuário, os carros de outros usuário e o mapa
     */
    public void process() {
        // Recalcula o valor da posição do Carro relativa ao mapa
        carro.atualizaXY(Globals.REDE.getCarrosDaRede());
        
        // Monta o CarroConect com a posição e o estado do carro
        CarroConect carroCon = new CarroConect(Globals.REDE.getNumeroUsuario(),carro.getAngulo(),carro.getNomeChaveimagem(),carro.getPosx(),carro.getPosy(),carro.getLargura(),carro.getAltura(),carro.isExplodindo(),carro.getFaseExplosao(false));
        carroCon.setVida(carro.getVida());
        carroCon.setPeso(carro.getPeso());
        carroCon.setVelocidade(carro.getVelocidade());
        carroCon.setNick(Globals.nick);
        carroCon.setNrPontos(Globals.nrPontos);
        carroCon.setNrMortes(Globals.nrMortes);
        Globals.REDE.setCarroDaRede(Globals.REDE.getNumeroUsuario(),carroCon);
        // envia o carroConect para o servidor
        Globals.REDE.enviarDados(carroCon);
        
        // Formula para identificar o jogador mais perto utilizado para a seta
        CarroConect[] carros = Globals.REDE.getCarrosDaRede();
        // Sentinel larger than any expected distance. If no other car exists, indiceMaisPerto
        // keeps its previous value.
        double distancia = 999999999;
        for (int i=0;i<carros.length;i++) {
            if(carros[i]!=null && carros[i].getNumeroDoCliente()!=Globals.REDE.getNumeroUsuario()) {
                // Straight-line distance; e.g. offsets 30 and 40 give 50.
                double d = Math.abs(Math.sqrt(Math.pow((carro.getPosx()-(carros[i].getX())),2)+Math.pow((carro.getPosy()-(carros[i].getY())),2)));
                if(d<distancia) {
                    distancia = d;
                    indiceMaisPerto = i;
                }
            }
        }
        
        
        
        
    }
    
    
    /**
     * Método que imprime o mapa propriamente dito. Trabalha com o zoom para efetuar o mapeamento da imagem
     * @param g2 objeto Grafics2D
     */
    private void printMapa(Graphics2D g2) {
        
        // Half the extra size at this zoom; e.g. width 800 and zoom 1.5 give 200. The source
        // rectangle shrinks by that much on each side, so 400 map pixels fill 800 screen pixels, a
        // scale of 1/(2-zoom). Zoom must stay below 2.
        double dx = (Globals.DISPLAY_WIDTH*zoom - Globals.DISPLAY_WIDTH)/2;
        double dy = (Globals.DISPLAY_HEIGHT*zoom - Globals.DISPLAY_HEIGHT)/2;
        
        // The map offset is negated because X_MAPA/Y_MAPA move the map, not the view.
        g2.drawImage(mapa.getImage(), 0,0,Globals.DISPLAY_WIDTH,Globals.DISPLAY_HEIGHT,(int) Math.round(-mapa.getX_MAPA()+dx),(int) Math.round(-mapa.getY_MAPA()+dy),(int) Math.round(Globals.DISPLAY_WIDTH-mapa.getX_MAPA()-dx),(int) Math.round(Globals.DISPLAY_HEIGHT-mapa.getY_MAPA()-dy),Globals.framework);
    }
    
    
    /**
     * Método que imprime o carro do usuário. Faz a imagem do carro ser impressa aplicando o zoom e a angulo para onde a imagem informada está
     * @param g2 objeto Grafics2D
     * @param car carro que será impresso
     */
    private void printCarro(Graphics2D g2,Carro car){
        
        if (!carro.isExplodindo()) {
            AffineTransform backup = g2.getTransform();
            // DISPLAY_WIDTH cancels, leaving width/(2-zoom), the same scale as the map; e.g. 40 px
            // at zoom 1.5 gives 80.
            double dx = (Globals.DISPLAY_WIDTH*car.getImage().getWidth(Globals.framework))/(Globals.DISPLAY_WIDTH*(2-zoom));
            double dy = (Globals.DISPLAY_HEIGHT*car.getImage().getHeight(Globals.framework))/(Globals.DISPLAY_HEIGHT*(2-zoom));
            // The own car is always drawn rotated about the screen centre; backup restores the
            // previous transform afterwards.
            g2.setTransform(AffineTransform.getRotateInstance(Math.toRadians(car.getAngulo()),Globals.DISPLAY_WIDTH/2,Globals.DISPLAY_HEIGHT/2));
            
            g2.drawImage(car.getImage(), (int) Math.round(Globals.DISPLAY_WIDTH/2-dx/2),(int) Math.round(Globals.DISPLAY_HEIGHT/2-dy/2),(int) Math.round(dx) ,(int) Math.round(dy),Globals.framework);
            
            g2.setTransform(backup);
        }
        
        
    }
    
    
    /**
     * Método que imprime o carro da rede ( carros de outros jogadores). Faz a imagem do carro ser impressa aplicando o zoom e a angulo para onde a imagem informada está
     * @param g2 objeto Grafics2D
     * @param car carroConect que representa o carro a ser impresso no mapa
     */
    private void printCarro(Graphics2D g2,CarroConect car){
        
        
        // Map to screen: add the map offset, subtract the zoom margin W*(zoom-1)/2 used in
        // printMapa, then scale by 1/(2-zoom). At zoom 1 this is just x + X_MAPA.
        double dx2 = (((car.getX()+(mapa.getX_MAPA())-(Globals.DISPLAY_WIDTH-(Globals.DISPLAY_WIDTH*(2-zoom)))/2 )*Globals.DISPLAY_WIDTH)/(Globals.DISPLAY_WIDTH*(2-zoom)));
        double dy2 = (((car.getY()+(mapa.getY_MAPA())-(Globals.DISPLAY_HEIGHT-(Globals.DISPLAY_HEIGHT*(2-zoom)))/2)*Globals.DISPLAY_HEIGHT)/(Globals.DISPLAY_HEIGHT*(2-zoom)));
        
        if(car.isExplodindo()) {
            int numImagem = car.getFaseExplosao();
            // Phase 0 and phases 13 and above draw nothing.
            if ((numImagem<13)&&(numImagem>0)) {
                printExplosao(g2,numImagem,dx2,dy2);
                
            }
        }else {
            
            AffineTransform backup = g2.getTransform();
            // Same 1/(2-zoom) scale as the map and the own car.
            double dx = PadraoImagens.getInstance().getImagem(car.getChaveDaFigura()).getWidth(Globals.framework)/(2-zoom);
            double dy = PadraoImagens.getInstance().getImagem(car.getChaveDaFigura()).getHeight(Globals.framework)/(2-zoom);
            g2.setTransform(AffineTransform.getRotateInstance(Math.toRadians(car.getAngulo()),dx2,dy2));
            g2.drawImage(PadraoImagens.getInstance().getImagem(car.getChaveDaFigura()), (int) Math.round(dx2-dx/2),(int) Math.round(dy2-dy/2),(int) Math.round(dx) ,(int) Math.round(dy),Globals.framework);
            g2.setTransform(backup);
            
            // Escreve o nome da pessoa em cima do carro conectado impresso
            Font font = new Font("Tahoma",Font.BOLD,20);
            g2.setColor(Color.RED);
            TextLayout tl = new TextLayout(Globals.nick, font,g2.getFontRenderContext());
            g2.drawString(String.valueOf(Math.round(car.getVida()))+"-"+car.getNick(),(float) (dx2-tl.getOutline(backup).getBounds().getWidth()/2),(float) dy2);
            
        }
        
    }
    
    
    /**
     * Efetua o console para mostrar o placar de pontuação de todos os jogadores
     * @param g objeto Graphics2D
     */
    private void printResultadoParcial(Graphics2D g) {
        CarroConect[] carros = Globals.REDE.getCarrosDaRede();
        ArrayList ordena = new ArrayList();
        for(int i=0;i<carros.length;i++) {
            if(carros[i]!=null) {
                ordena.add(carros[i]);
            }
        }
        
        // ordena os carros de acordo com a pontuação de cada um do usuário
        Collections.sort(ordena,(new CarroConect(0,0,"",0,0,0,0,false,0)));
        
        g.setFont(new Font("TAHOMA",Font.BOLD, 17));
        g.setColor(Color.BLACK);
        g.drawString("NOME                                                                         PONTOS  MORTES",70,70);
        
        
        g.setColor(Color.RED);
        for (int i=0;i<ordena.size();i++) {
            CarroConect carroOrdenado = (CarroConect) ordena.get(i);
            String spaces = "";
            // Pads to 90 characters minus the nick length; a nick of 90 or more characters gets no
            // padding.
            for(int j=0;j<90-carroOrdenado.getNick().length();j++) {
                spaces+=" ";
            }
            // Rows are 25 px apart, starting just under the header drawn at y=70.
            g.drawString(carroOrdenado.getNick()+(spaces)+carroOrdenado.getNrPontos()+"              "+carroOrdenado.getNrMortes(),70,90+(25*i));
        }
        
        
    }
    
    
    /**
     * Imprime o GIF de exposão. Conforme a fase passada por parametro é chamado os 4 cantos da imagem para tornar efeito.
     * @param g2 objeto Graphics2D
     * @param numImagem número da imagem referente ao GIF
     * @param dx2 X da posição que será impressa
     * @param dy2 Y da posição que será impressa
     */
    private void printExplosao(Graphics2D g2,int numImagem,double dx2,double dy2){
        // Each phase uses four quarter images around (dx2, dy2): n top-left, n+12 top-right, n+24
        // bottom-left, n+36 bottom-right. Phases 1 to 12 therefore use keys 1 to 48.
        Image im =PadraoImagens.getInstance().getImagem("JGTA_EXPLOSAO_"+Integer.toString(numImagem));
        g2.drawImage(im,(int) (dx2-im.getWidth(Globals.framework)),(int) (dy2-im.getHeight(Globals.framework)),Globals.framework);
        im =PadraoImagens.getInstance().getImagem("JGTA_EXPLOSAO_"+Integer.toString(numImagem+12));
        g2.drawImage(im,(int) dx2,(int) (dy2-im.getHeight(Globals.framework)),Globals.framework);
        im =PadraoImagens.getInstance().getImagem("JGTA_EXPLOSAO_"+Integer.toString(numImagem+24));
        g2.drawImage(im,(int) (dx2-im.getWidth(Globals.framework)),(int) dy2,Globals.framework);
        im =PadraoImagens.getInstance().getImagem("JGTA_EXPLOSAO_"+Integer.toString(numImagem+36));
        g2.drawImage(im,(int) dx2,(int) dy2,Globals.framework);
    }
    
    
    /**
     * Método onde trata os eventos ocorridos no teclado
     * @param e  evento realizado
     */
    public void handleEvent(AWTEvent e) {
        switch (e.getID()) {
        case KeyEvent.KEY_PRESSED:
            KeyEvent keyEvent = (KeyEvent) e;
            if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
                Globals.framework.setCurrentScreen(
                new MenuJogoScreen() );
            }
            // explodir o carro por meio do teclado
            if (keyEvent.getKeyCode() == KeyEvent.VK_S&&!carro.isExplodindo()){
                carro.explodiu();
                Globals.nrPontos--;
                Globals.nrMortes++;
            }
            
            break;
        }
    }
    
}
