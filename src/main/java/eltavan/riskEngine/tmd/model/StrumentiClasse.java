/*
 * Plain holder for the count, percentage and total value of the instruments that fall in one
 * ClasseTmd, with no derivation between the fields.
 */
package eltavan.riskEngine.tmd.model;

/**
 * Numero, percentuale e controvalore degli strumenti appartenenti a una classe TMD
 *
 */
public class StrumentiClasse {

	private ClasseTmd classe;
	private int numStrum;
	/**
	 * Nothing here ties percStrum to numStrum or ctvStrum. Callers set each one on its own.
	 */
	private double percStrum;
	private double ctvStrum;
	
	public ClasseTmd getClasse() {
		return classe;
	}
	public void setClasse(ClasseTmd classe) {
		this.classe = classe;
	}
	public int getNumStrum() {
		return numStrum;
	}
	public void setNumStrum(int numStrum) {
		this.numStrum = numStrum;
	}	
	
	public double getPercStrum() {
		return percStrum;
	}
	public void setPercStrum(double percStrum) {
		this.percStrum = percStrum;
	}
	public double getCtvStrum() {
		return ctvStrum;
	}
	public void setCtvStrum(double ctvStrum) {
		this.ctvStrum = ctvStrum;
	}
	
}
