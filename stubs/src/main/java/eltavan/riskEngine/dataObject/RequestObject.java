// Stand-in for the risk engine's class eltavan.riskEngine.dataObject.RequestObject.
package eltavan.riskEngine.dataObject;

import eltavan.riskEngine.supplier.Supplier;
import eltavan.riskEngine.xmlIO.XMLWriter;

/**
 * A request: its code, the supplier that processes it and the writer of its answer.
 */
public abstract class RequestObject {

	public abstract String getCod();

	public Supplier getSupplier() {
		return new Supplier();
	}

	public XMLWriter getXMLWriter() {
		return new XMLWriter();
	}
}
