// Stand-in for the risk engine's class eltavan.riskEngine.isr.supplier.SupplierIsr.
package eltavan.riskEngine.isr.supplier;

import eltavan.riskEngine.isr.model.PtfIsr;
import eltavan.riskEngine.isr.model.Richiesta21;
import eltavan.riskEngine.supplier.Supplier;

public class SupplierIsr extends Supplier {

	@Override
	public void processaRichiesta21(Richiesta21 richiesta) {
		super.processaRichiesta21(richiesta);
		((PtfIsr) richiesta.getPtf()).calcolaTutteMisureIsr(richiesta.getParametriCalcolo(), richiesta.getTipologiaRaggruppamento());
	}
}
