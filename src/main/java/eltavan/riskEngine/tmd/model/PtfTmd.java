/*
 * Top-level TMD portfolio. It runs a full measure pass and then, when
 * GestoreRischio.dettaglioCopertura is set, the coverage-detail breakdown, which recurses through
 * the whole tree.
 */
package eltavan.riskEngine.tmd.model;

import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;
import eltavan.riskEngine.var.IParametriCalcolo;

public class PtfTmd extends AggregazioneTmd{

	@Override
	public void calcolaTutteMisureTmd(IParametriCalcolo parametriCalcolo, double costoSostenibile) {
		// The detail step must come after the full pass because it divides by totals that pass
		// computes.
		super.calcolaTutteMisureTmd(parametriCalcolo, costoSostenibile);
		if (GestoreRischio.dettaglioCopertura){
			calcolaDettaglioCoperturaTMD();
		}
	}

	@Override
	public void calcolaTutteMisureTmd(IParametriCalcolo parametriCalcolo) {
		calcolaTutteMisureTmd(parametriCalcolo, GestoreTmd.getInstance().getCostoSostenibileDefault());
	}

}
