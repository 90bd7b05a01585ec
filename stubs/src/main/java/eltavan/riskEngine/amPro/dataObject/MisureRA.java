// Stand-in for the risk engine's class of the AmPro risk-attribution measures (getMisureRA()).
package eltavan.riskEngine.amPro.dataObject;

/**
 * The stand-in engine computes no tracking error: every measure is NaN, written as empty.
 */
public class MisureRA {

	public double getCTevAA() { return Double.NaN; }
	public double getCTevCA() { return Double.NaN; }
	public double getCTevSA() { return Double.NaN; }
	public double getCTevSS() { return Double.NaN; }
	public double getFxRisk() { return Double.NaN; }
}
