/*
 * Describes one TMD class by code, description and a livelloMin to livelloMax band; instances are
 * serializable and sortable.
 */
package eltavan.riskEngine.tmd.model;

import java.io.Serializable;

public class ClasseTmd implements Comparable<ClasseTmd>, Serializable{

	private static final long serialVersionUID = 1L;
	private double livelloMin;
	private double livelloMax;
	private int codClasseTmd;
	private String descrizione;

	/**
	 * Orders by livelloMax alone and ignores livelloMin. Two classes with different codes but
	 * equal livelloMax, for example 5.0 and 5.0, compare as 0.
	 */
	public int compareTo(ClasseTmd o){
		if (getLivelloMax() == o.getLivelloMax()){
			return 0;
		}
		return getLivelloMax() > o.getLivelloMax() ? 1 : -1;
	}


	public double getLivelloMin() {
		return livelloMin;
	}
	public void setLivelloMin(double livelloMin) {
		this.livelloMin = livelloMin;
	}
	public double getLivelloMax() {
		return livelloMax;
	}
	public void setLivelloMax(double livelloMax) {
		this.livelloMax = livelloMax;
	}
	public int getCodClasseTmd() {
		return codClasseTmd;
	}
	public void setCodClasseTmd(int codClasseTmd) {
		this.codClasseTmd = codClasseTmd;
	}
	public String getDescrizione() {
		return descrizione;
	}
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}	
}
