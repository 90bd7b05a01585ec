// Stand-in for the risk engine's class eltavan.riskEngine.amPro.AnalisiTevAvanzata.
package eltavan.riskEngine.amPro;

import eltavan.riskEngine.amPro.dataObject.MisurePTFAm;
import eltavan.riskEngine.amPro.dataObject.PTFBenchmark;
import eltavan.riskEngine.var.dataObject.PTF;

/**
 * A tracking-error analysis of a portfolio against a benchmark.
 */
public class AnalisiTevAvanzata {

	private PTF ptf;

	public AnalisiTevAvanzata(PTF ptf, PTFBenchmark benchmark, MisurePTFAm misure, Object opzioni) {
		this.ptf = ptf;
	}

	public PTF getPtf() {
		return ptf;
	}
}
