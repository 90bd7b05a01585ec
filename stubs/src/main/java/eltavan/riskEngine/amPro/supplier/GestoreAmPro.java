// Stand-in for the risk engine's class eltavan.riskEngine.amPro.supplier.GestoreAmPro.
package eltavan.riskEngine.amPro.supplier;

public class GestoreAmPro {

	public static boolean enableMatrice = true;

	private static GestoreAmPro instance = new GestoreAmPro();

	public static GestoreAmPro getInstance() {
		return instance;
	}

	public void initializeMatrice() {
		// the stand-in keeps no covariance matrix
	}
}
