// Stand-in for the risk engine's class eltavan.riskEngine.isr.xmlIO.XMLWriterIsr.
package eltavan.riskEngine.isr.xmlIO;

import eltavan.riskEngine.isr.model.MisureIsrAggregazione;
import eltavan.riskEngine.var.xmlIO.XMLWriterVar;
import eltavan.riskEngine.xmlIO.XMLOutputStream;

public class XMLWriterIsr extends XMLWriterVar {

	protected void fillMisureIsr(MisureIsrAggregazione misure, XMLOutputStream xmlOS) {
		checkAppendTag(xmlOS, "misure", "isr", formatPerc(misure.getIsr()));
	}
}
