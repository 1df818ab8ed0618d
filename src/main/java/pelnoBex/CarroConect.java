/*
 * Serializable snapshot of one car: its position, size, rotation, explosion state and score,
 * tagged with the number of the client that owns it. getLinhas turns the centre, size and angle
 * into the car's rotated outline as line segments, and compare orders cars by points. The
 * constructor sets only the position, size, angle, image key, explosion flag and phase. vida,
 * velocidade, peso, the scores and nick keep their defaults until their setters run.
 */
package pelnoBex;

import java.awt.Point;
import java.awt.geom.Line2D;
import java.io.Serializable;
import java.util.Comparator;

public class CarroConect implements Serializable,Comparator{
	private static final long serialVersionUID = 1L;	
	private double x;
	private double y;
	private double largura;
	private double altura;
	private int angulo;
	private boolean explodiu;
	private int faseExplosao;			
	private String chaveDaFigura;
	private double vida;	
	private int nrMortes;
	private int nrPontos;
	private double velocidade;
	private double peso;
	private String nick;	
	private int numeroDoCliente;	

	
	public  CarroConect(int numeroDoCliente, int angulo, String chaveDaFigura, double x, double y, double largura, double altura, boolean explodiu, int faseExplosao){
		this.numeroDoCliente =  numeroDoCliente; 
		this.angulo = angulo;
		this.chaveDaFigura = chaveDaFigura;
		this.x = x;
		this.y = y;
		this.largura = largura;
		this.altura = altura;
		this.explodiu = explodiu;
		this.faseExplosao = faseExplosao;		
	}

	

	// lados do retangulo rotacionado do carro e uma diagonal
	public Line2D[] getLinhas(){
		Line2D[] linhas = new Line2D.Double[5];
		Point p1 = new Point();		
		Point p2 = new Point();
		Point p3 = new Point();
		Point p4 = new Point();
		
		// h is half the diagonal, so largura/2/h and altura/2/h are the cosine and sine of the
		// diagonal's angle. Each corner therefore expands to the centre ± ((largura/2)cosθ -
		// (altura/2)sinθ, (largura/2)sinθ + (altura/2)cosθ), or to the θ+180 form of that offset.
		double h = Math.sqrt(Math.pow(largura/2.0,2)+Math.pow(altura/2.0,2));
		
		// Example: centre (100, 50), largura 40, altura 20 and angle 0 give p1 (80, 40), p2 (120,
		// 40), p3 (120, 60) and p4 (80, 60). The int casts cut each coordinate toward zero. If
		// largura and altura are both 0, h is 0, the ratios become NaN and every coordinate casts
		// to 0.
		p1.x = (int)(x-(h*((Math.cos(Math.toRadians(this.getAngulo())) * (largura/2.0/h)) - (Math.sin(Math.toRadians(this.getAngulo())) * (altura/2.0/h)))));
		p1.y = (int)(y-(h*((Math.sin(Math.toRadians(this.getAngulo())) * (largura/2.0/h)) + (Math.cos(Math.toRadians(this.getAngulo())) * (altura/2.0/h)))));
		
		p2.x = (int)(x-(h*((Math.cos(Math.toRadians(this.getAngulo()+180)) * (largura/2.0/h)) + (Math.sin(Math.toRadians(this.getAngulo()+180)) * (altura/2.0/h)))));
		p2.y = (int)(y-(h*((Math.sin(Math.toRadians(this.getAngulo()+180)) * (largura/2.0/h)) - (Math.cos(Math.toRadians(this.getAngulo()+180)) * (altura/2.0/h)))));
		
		p3.x = (int)(x+(h*((Math.cos(Math.toRadians(this.getAngulo())) * (largura/2.0/h)) - (Math.sin(Math.toRadians(this.getAngulo())) * (altura/2.0/h)))));
		p3.y = (int)(y+(h*((Math.sin(Math.toRadians(this.getAngulo())) * (largura/2.0/h)) + (Math.cos(Math.toRadians(this.getAngulo())) * (altura/2.0/h)))));

		p4.x = (int)(x+(h*((Math.cos(Math.toRadians(this.getAngulo()+180)) * (largura/2.0/h)) + (Math.sin(Math.toRadians(this.getAngulo()+180)) * (altura/2.0/h)))));
		p4.y = (int)(y+(h*((Math.sin(Math.toRadians(this.getAngulo()+180)) * (largura/2.0/h)) - (Math.cos(Math.toRadians(this.getAngulo()+180)) * (altura/2.0/h)))));
		
		// p1 and p3 are opposite corners, so the fifth entry is the p1-p3 diagonal.
		linhas[0] = new Line2D.Double(p1,p2);
		linhas[1] = new Line2D.Double(p2,p3);
		linhas[2] = new Line2D.Double(p3,p4);
		linhas[3] = new Line2D.Double(p4,p1);
		linhas[4] = new Line2D.Double(p1,p3);						
		
		return linhas;
	}
	
	public double getLargura() {
		return largura;
	}

	public void setLargura(double largura) {
		this.largura = largura;
	}
	

	public void setFaseExplosao(int faseExplosao) {
		this.faseExplosao = faseExplosao;
	}

	public void setVelocidade(double velocidade) {
		this.velocidade = velocidade;
	}


	public int getAngulo() {
		return angulo;
	}


	public void setAngulo(int angulo) {
		this.angulo = angulo;
	}


	public String getChaveDaFigura() {
		return chaveDaFigura;
	}


	public void setChaveDaFigura(String chaveDaFigura) {
		this.chaveDaFigura = chaveDaFigura;
	}


	public double getX() {
		return x;
	}


	public void setX(double x) {
		this.x = x;
	}


	public double getY() {
		return y;
	}


	public void setY(double y) {
		this.y = y;
	}


	/**
	 * Returns the same flag as isExplodiu.
	 */
	public boolean isExplodindo() {
		return explodiu;
	}


	public int getFaseExplosao() {
		return faseExplosao;
	}


	public int getNumeroDoCliente() {
		return numeroDoCliente;
	}


	public void setNumeroDoCliente(int numeroDoCliente) {
		this.numeroDoCliente = numeroDoCliente;
	}


	public double getVelocidade() {
		return velocidade;
	}


	public void setNrMortes(int nrMortes) {
		this.nrMortes = nrMortes;
	}


	public int getNrMortes() {
		return nrMortes;
	}


	public double getAltura() {
		return altura;
	}


	public void setAltura(double altura) {
		this.altura = altura;
	}


	public boolean isExplodiu() {
		return explodiu;
	}


	public void setExplodiu(boolean explodiu) {
		this.explodiu = explodiu;
	}


	public void setVida(double vida) {
		this.vida = vida;
	}


	public double getVida() {
		return vida;
	}


	public double getPeso() {
		return peso;
	}


	public void setPeso(double peso) {
		this.peso = peso;
	}


	public String getNick() {
		return nick;
	}


	public void setNick(String nick) {
		this.nick = nick;
	}


	public int getNrPontos() {
		return nrPontos;
	}


	public void setNrPontos(int nrPontos) {
		this.nrPontos = nrPontos;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		// A null on either side counts as equal.
		if(arg0 == null || arg1 == null) return 0;
		else
		if(arg0 instanceof CarroConect && arg1 instanceof CarroConect){
			// Sorts by points in ascending order: 5 against 3 returns 2, so the higher score sorts
			// later.
			return ((CarroConect)arg0).getNrPontos() - ((CarroConect)arg1).getNrPontos();
		}
		
		// Two non-null objects that are not both CarroConect always compare as less.
		return -1;
	}
	
}
