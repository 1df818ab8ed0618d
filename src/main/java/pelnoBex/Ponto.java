/*
 * Serializable value holding a single receiver client number, set at construction and exposed
 * through a getter and setter.
 */
package pelnoBex;

import java.io.Serializable;

public class Ponto implements Serializable{

	private int nrReceptor;

	public int getNrReceptor() {
		return nrReceptor;
	}

	public void setNrReceptor(int nrReceptor) {
		this.nrReceptor = nrReceptor;
	}
	
	public Ponto(int nrReceptor){
		this.nrReceptor = nrReceptor;
	}	
}
