// Stand-in for the risk engine's class eltavan.riskEngine.amPro.dataObject.MisurePTFAm.
package eltavan.riskEngine.amPro.dataObject;

/**
 * The stand-in engine computes no tracking error: every measure is NaN, written as empty.
 */
public class MisurePTFAm {

	public double getBeta() { return Double.NaN; }
	public double getTev() { return Double.NaN; }
	public double getVolBench() { return Double.NaN; }
	public double getVolPtf() { return Double.NaN; }

	public MisureRA getMisureRA() {
		return new MisureRA();
	}
}
