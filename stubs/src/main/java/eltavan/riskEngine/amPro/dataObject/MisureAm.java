// Stand-in for the risk engine's class of a portfolio's AmPro measures (PTF.getMisureAm()).
package eltavan.riskEngine.amPro.dataObject;

/**
 * The stand-in engine computes no tracking error: every measure is NaN, written as empty.
 */
public class MisureAm {

	public double getCBeta() { return Double.NaN; }
	public double getCTev() { return Double.NaN; }
	public double getDeltaCTev() { return Double.NaN; }

	public MisureRA getMisureRA() {
		return new MisureRA();
	}
}
