/*
 * Serializable record of one collision: the receiving and sending client numbers, the force and
 * damage involved, and an angle, each with a plain getter and setter.
 */
package pelnoBex;

import java.io.Serializable;

public class Colisao implements Serializable{

	private int nrReceptor;
	private int angulo;
	private double forca;
	private int nrEnviador;
	private double estrago;
	
	/**
	 * The arguments go receptor, sender, force, damage, angle, which is not the field order, so
	 * forca and estrago are easy to swap.
	 */
	public Colisao(int nrReceptor, int nrEnviador, double forca, double estrago,int angulo){
		this.nrReceptor = nrReceptor;
		this.angulo = angulo;
		this.forca = forca;
		this.nrEnviador = nrEnviador;
		this.estrago = estrago;
	}

	public int getNrReceptor() {
		return nrReceptor;
	}

	public void setNrReceptor(int nrReceptor) {
		this.nrReceptor = nrReceptor;
	}

	public int getAngulo() {
		return angulo;
	}

	public void setAngulo(int angulo) {
		this.angulo = angulo;
	}

	public double getForca() {
		return forca;
	}

	public void setForca(double forca) {
		this.forca = forca;
	}

	public int getNrEnviador() {
		return nrEnviador;
	}

	public void setNrEnviador(int nrEnviador) {
		this.nrEnviador = nrEnviador;
	}

	public double getEstrago() {
		return estrago;
	}

	public void setEstrago(double estrago) {
		this.estrago = estrago;
	}

}
