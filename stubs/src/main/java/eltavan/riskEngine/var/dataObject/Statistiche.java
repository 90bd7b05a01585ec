// Stand-in for the risk engine's class of a portfolio's statistics (PTF.getStatistiche()).
package eltavan.riskEngine.var.dataObject;

/**
 * Sums over every saldo of a portfolio tree. The diversification benefit is VaR work the stand-in
 * does not do, so it stays NaN.
 */
public class Statistiche {

	private double totale;
	private double totaleAbs;
	private double totaleRichiesta;
	private double copertura;

	void aggiungi(Aggregazione aggr) {
		for (Aggregazione figlia : aggr.getAggregazioni()) {
			aggiungi(figlia);
		}
		for (Saldo saldo : aggr.getSaldi()) {
			totale += saldo.getValoreEsp();
			totaleAbs += Math.abs(saldo.getValoreEsp());
			totaleRichiesta += saldo.getValoreRichiesta();
			if (saldo.getTitolo() != null) {
				copertura += Math.abs(saldo.getValoreEsp());
			}
		}
	}

	public double getBeneficio() { return Double.NaN; }
	public double getBeneficioNoScore() { return Double.NaN; }

	public double getTotale() {
		return totale;
	}

	public double getTotaleAbs() {
		return totaleAbs;
	}

	public double getTotaleRichiesta() {
		return totaleRichiesta;
	}

	public double getCopertura() {
		return copertura;
	}

	public double getCoperturaPerc() {
		return totaleAbs == 0 ? 0 : copertura / totaleAbs;
	}
}
