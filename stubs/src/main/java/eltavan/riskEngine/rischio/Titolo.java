// Stand-in for the risk engine's class eltavan.riskEngine.rischio.Titolo.
package eltavan.riskEngine.rischio;

/**
 * A security of the market-risk feed (PRA v.2).
 */
public class Titolo {

	private String codice;
	private String tipo;
	private double valoreEsp;
	private boolean costituents;
	private DatiTitolo datiTitolo;

	public Titolo(String codice, String tipo, double valoreEsp, boolean costituents, DatiTitolo datiTitolo) {
		this.codice = codice;
		this.tipo = tipo;
		this.valoreEsp = valoreEsp;
		this.costituents = costituents;
		this.datiTitolo = datiTitolo;
	}

	/**
	 * Chiave codice.piazza.divisa.classe, come quella dei saldi.
	 */
	public String getKey() {
		return codice + "." + datiTitolo.getPiazza() + "." + datiTitolo.getDivisa() + "." + datiTitolo.getClasse();
	}

	public String getCodice() {
		return codice;
	}

	/**
	 * Tipo N: security quoted per nominal unit, whose valoreEsp is the price of one unit.
	 */
	public boolean isTipoN() {
		return "N".equals(tipo);
	}

	public double getValoreEsp() {
		return valoreEsp;
	}

	public boolean hasCostituents() {
		return costituents;
	}

	public DatiTitolo getDatiTitolo() {
		return datiTitolo;
	}
}
