// Stand-in for the risk engine's class eltavan.riskEngine.var.dataObject.PTF.
package eltavan.riskEngine.var.dataObject;

import eltavan.riskEngine.amPro.dataObject.MisureAm;
import eltavan.riskEngine.var.IParametriCalcolo;

/**
 * A portfolio. The VaR and AmPro measures are the stand-in's NaN objects; the statistics are
 * real sums.
 */
public class PTF extends Aggregazione {

	private Statistiche statistiche;
	private MisureAm misureAm;

	public void calcolaTutteMisureRischio(IParametriCalcolo parametriCalcolo) {
		misure = new Misure();
	}

	public double calcolaTuttiMarginal(IParametriCalcolo parametriCalcolo, PTF ptf) {
		return Double.NaN;
	}

	public void calcolaTuttiMarginalPerc(double totMCVar, PTF ptf) {
		// the stand-in has no marginal measures to turn into percentages
	}

	public void calcolaStatistiche() {
		statistiche = new Statistiche();
		statistiche.aggiungi(this);
	}

	public void calcolaDettaglioCoperturaMKT() {
		// the stand-in keeps no market coverage detail
	}

	public Statistiche getStatistiche() {
		return statistiche;
	}

	public MisureAm getMisureAm() {
		return misureAm;
	}

	public void setMisureAm(MisureAm misureAm) {
		this.misureAm = misureAm;
	}
}
