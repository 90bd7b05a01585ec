// Stand-in for the risk engine's class of a security's master data (Titolo.getDatiTitolo()).
package eltavan.riskEngine.rischio;

public class DatiTitolo {

	private String piazza;
	private String divisa;
	private String classe;
	private boolean nonCopertoConosciuto;

	public DatiTitolo(String piazza, String divisa, String classe, boolean nonCopertoConosciuto) {
		this.piazza = piazza;
		this.divisa = divisa;
		this.classe = classe;
		this.nonCopertoConosciuto = nonCopertoConosciuto;
	}

	public String getPiazza() {
		return piazza;
	}

	public String getDivisa() {
		return divisa;
	}

	public String getClasse() {
		return classe;
	}

	public boolean isNonCopertoConosciuto() {
		return nonCopertoConosciuto;
	}
}
