// Stand-in for the risk engine's class eltavan.riskEngine.xmlIO.XMLValore.
package eltavan.riskEngine.xmlIO;

/**
 * The text of a closed XML element.
 */
public class XMLValore {

	private String valore;

	public XMLValore(String valore) {
		this.valore = valore;
	}

	public String getString() {
		return valore;
	}

	public double getDouble() {
		return Double.parseDouble(valore);
	}

	public int getInt() {
		return Integer.parseInt(valore);
	}
}
