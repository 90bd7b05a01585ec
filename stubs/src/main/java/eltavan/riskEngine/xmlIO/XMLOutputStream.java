// Stand-in for the risk engine's class eltavan.riskEngine.xmlIO.XMLOutputStream.
package eltavan.riskEngine.xmlIO;

/**
 * Collects the text of an XML answer.
 */
public class XMLOutputStream {

	private StringBuilder testo = new StringBuilder();

	public void append(String s) {
		testo.append(s);
	}

	public String toString() {
		return testo.toString();
	}
}
