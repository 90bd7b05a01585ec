// Stand-in for the risk engine's class eltavan.riskEngine.amPro.supplier.CalcolatoreTev.
package eltavan.riskEngine.amPro.supplier;

import eltavan.riskEngine.amPro.AnalisiTevAvanzata;
import eltavan.riskEngine.amPro.dataObject.MisureAm;

public class CalcolatoreTev {

	/**
	 * Gives the portfolio the stand-in's AmPro measures (all NaN).
	 */
	public void calcolaTev(AnalisiTevAvanzata analisi) {
		analisi.getPtf().setMisureAm(new MisureAm());
	}
}
