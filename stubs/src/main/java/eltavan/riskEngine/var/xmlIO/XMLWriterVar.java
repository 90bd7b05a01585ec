// Stand-in for the risk engine's class eltavan.riskEngine.var.xmlIO.XMLWriterVar.
package eltavan.riskEngine.var.xmlIO;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.xmlIO.XMLWriter;

public class XMLWriterVar extends XMLWriter {

	/**
	 * The volatility written with the VaR measures: 0 none, 1 vola, 2 volaNoMedia (ini key tipoVola).
	 */
	public int getTagMisureVola() {
		return Integer.parseInt(GestoreProperties.getInstance().getProperty("tipoVola", "0"));
	}
}
