// Stand-in for the risk engine's class eltavan.riskEngine.isr.model.PtfIsr.
package eltavan.riskEngine.isr.model;

import eltavan.riskEngine.var.IParametriCalcolo;
import eltavan.riskEngine.var.dataObject.PTF;

public class PtfIsr extends PTF {

	private MisureIsrAggregazione misureIsrAggregazione;

	public void calcolaTutteMisureIsr(IParametriCalcolo parametriCalcolo, String tipologiaRaggruppamento) {
		misureIsrAggregazione = new MisureIsrAggregazione();
	}

	public MisureIsrAggregazione getMisureIsrAggregazione() {
		return misureIsrAggregazione;
	}
}
