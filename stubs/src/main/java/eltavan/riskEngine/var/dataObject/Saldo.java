// Stand-in for the risk engine's class eltavan.riskEngine.var.dataObject.Saldo.
package eltavan.riskEngine.var.dataObject;

import eltavan.riskEngine.rischio.Titolo;
import eltavan.riskEngine.rischio.supplier.GestoreRischio;

/**
 * A position on one security. valoreRichiesta is what the request gives: a quantity for a
 * nominal security, an amount otherwise.
 */
public class Saldo {

	protected double valoreRichiesta;
	private double valoreEsp;
	private double valoreTagCtv = Double.NaN;
	private String codice;
	private String piazza;
	private String codVal;
	private String classe;
	private String tipo;
	private Titolo titolo;

	/**
	 * The exposure is the quantity times the unit value for a nominal security, else the amount.
	 */
	public void calcolaValori() {
		valoreEsp = isTipoN() ? valoreRichiesta * titolo.getValoreEsp() : valoreRichiesta;
	}

	/**
	 * Looks the security up by key, then by code.
	 */
	public void trovaTitolo() {
		titolo = GestoreRischio.getInstance().getTitolo(getKey());
		if (titolo == null) {
			titolo = GestoreRischio.getInstance().getTitolo(codice);
		}
		calcolaValori();
	}

	/**
	 * Chiave codice.piazza.codVal.classe (le parti nulle restano vuote).
	 */
	public String getKey() {
		return codice + "." + (piazza == null ? "" : piazza) + "." + (codVal == null ? "" : codVal) + "."
				+ (classe == null ? "" : classe);
	}

	public boolean isTipoN() {
		return titolo != null && titolo.isTipoN();
	}

	public void setCheckTipoValore(boolean check) {
		// the stand-in makes no check on the kind of value requested
	}

	/**
	 * 1 when the market-risk feed covers the security, 0 otherwise.
	 */
	public int getTipoCoperturaSaldoMKT() {
		return titolo == null ? 0 : 1;
	}

	public int getSintesiCopertura() {
		return getTipoCoperturaSaldoMKT();
	}

	/**
	 * A security's coverage type 0 (covered as it is) counts as 1 for the saldo.
	 */
	public int calcolaCoperturaSaldo(int tipoCoperturaTitolo) {
		return tipoCoperturaTitolo == 0 ? 1 : tipoCoperturaTitolo;
	}

	public Titolo getTitolo() {
		return titolo;
	}

	public double getValoreRichiesta() {
		return valoreRichiesta;
	}

	public void setValoreRichiesta(double valoreRichiesta) {
		this.valoreRichiesta = valoreRichiesta;
	}

	public double getValoreEsp() {
		return valoreEsp;
	}

	public double getValoreTagCtv() {
		return valoreTagCtv;
	}

	public void setValoreTagCtv(double valoreTagCtv) {
		this.valoreTagCtv = valoreTagCtv;
	}

	public String getCodice() {
		return codice;
	}

	public void setCodice(String codice) {
		this.codice = codice;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setPiazza(String piazza) {
		this.piazza = piazza;
	}

	public void setCodVal(String codVal) {
		this.codVal = codVal;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}
}
