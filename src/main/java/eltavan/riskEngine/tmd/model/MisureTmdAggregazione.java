/*
 * Measures of one aggregation: average tmd, illiquid tmd, portfolio coverage and per-class
 * instrument figures.
 */
package eltavan.riskEngine.tmd.model;

import java.util.Map;

public class MisureTmdAggregazione extends MisureTmd {
	private double tmdIlliquidi;
	/**
	 * Keyed by codClasseTmd and null until AggregazioneTmd fills it. calcolaMisureIterative skips
	 * children whose map is still null.
	 */
	private Map<Integer,StrumentiClasse> strumClassi;
	private double coperturaPortafoglio;

	public double getTmdIlliquidi() {
		return tmdIlliquidi;
	}
	public void setTmdIlliquidi(double tmdIlliquidi) {
		this.tmdIlliquidi = tmdIlliquidi;
	}
	public Map<Integer,StrumentiClasse> getStrumClassi() {
		return strumClassi;
	}
	public void setStrumClassi(Map<Integer,StrumentiClasse> strumClassi) {
		this.strumClassi = strumClassi;
	}
	public double getCoperturaPortafoglio() {
		return coperturaPortafoglio;
	}
	public void setCoperturaPortafoglio(double coperturaPortafoglio) {
		this.coperturaPortafoglio = coperturaPortafoglio;
	}
	
}
