package jogo;

import framework.Globals;
import framework.PadraoImagens;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Classe que representa o mapa do jogo
 */
public class Mapa {
    
    /** Posição no eixo X do mapa */
    private double X_MAPA;
    /** Posição no eixo Y do mapa */
    private double Y_MAPA;
    
    /** "bounding boxes" (região de impacto) que cercam os prédios */
    private ArrayList predios;
    
    /** imagem do Mapa */
    Image mapa;
    
    /** ArrayLists que contem coordenadas sobre os possíveis pontos de partidas do Carro (personagem) aleatório */
    private ArrayList pontosPartida;
    
    /**
     * Loads the building boxes and start points from the data file beside the map image. Values in
     * that file are in 64-pixel units.
     */
    public Mapa(){
        // recebe a imagem do mapa
        mapa = PadraoImagens.getInstance().getImagem("MAPA");
        predios = new ArrayList();
        pontosPartida = new ArrayList();
        
        // Tenta ler o arquivo, onde está a definição
        // do "bounding box" dos prédios e dos pontos
        // de partida
        try {
            // instancia objeto responsável por ler o arquivo do mapa
            BufferedReader bf = new BufferedReader(new InputStreamReader(Globals.framework.getClass().getResource("imagens/mapa.jpg.dat").openStream()));
            String inputLine;
            String[] parametros = new String[4];
            while ((inputLine = bf.readLine())!=null) {
                // lê definição de um prédio
                if (inputLine.startsWith("<MAPA>")) {
                    // Drops everything up to the first '>'. For example "<MAPA>2:3:1:4" becomes
                    // Rectangle(128, 192, 64, 256).
                    inputLine = inputLine.substring(inputLine.indexOf(">")+1,inputLine.length());
                    parametros = inputLine.split(":");
                    predios.add(
                            new Rectangle (
                            Integer.parseInt(parametros[0])*64,
                            Integer.parseInt(parametros[1])*64,
                            Integer.parseInt(parametros[2])*64,
                            Integer.parseInt(parametros[3])*64
                            ));
                } else { // lê definição de um ponto de partida
                    // Lines with any other prefix are ignored.
                    if (inputLine.startsWith("<PONTO>")) {
                        inputLine = inputLine.substring(inputLine.indexOf(">")+1,inputLine.length());
                        String[] pontos = inputLine.split(":");
                        pontosPartida.add(
                                new Point(
                                Integer.parseInt(pontos[0])*64,
                                Integer.parseInt(pontos[1])*64
                                ));
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("Erro ao ler arquivo de colisão.");
        }
    }
    
    
    /**
     * Retorna a imagem do Mapa
     */
    public Image getMapa() {
        return mapa;
    }
    
    /**
     * Retorna o valor da posição em X do mapa em relação à tela do jogo
     */
    public double getX_MAPA() {
        return X_MAPA;
    }
    
    /**
     * Altera o valor da posição em X do mapa em relação à tela do jogo
     */
    public void IncrementaX(double x_mapa) {
        // Adds a delta to the map position; setX_MAPA replaces it.
        X_MAPA+=x_mapa;
    }
    
    /**
     * Retorna o valor da posição em Y do mapa em relação à tela do jogo
     */
    public double getY_MAPA() {
        return Y_MAPA;
    }
    
    /**
     * Altera o valor da posição em Y do mapa em relação à tela do jogo
     */
    public void IncrementaY(double y_mapa) {
        Y_MAPA+=y_mapa;
    }
    
    public Image getImage() {
        return mapa;
    }
    
    public ArrayList getPredios() {
        return predios;
    }
    
    public void setX_MAPA(double x_mapa) {
        X_MAPA=x_mapa;
    }
    
    public void setY_MAPA(double y_mapa) {
        Y_MAPA=y_mapa;
    }
    
    public ArrayList getPontosPartida() {
        return pontosPartida;
    }
    
}
