// Stand-in for the risk engine's class eltavan.riskEngine.var.dataObject.Misure.
package eltavan.riskEngine.var.dataObject;

/**
 * VaR measures. The stand-in engine computes no VaR: every measure is NaN, written as empty.
 */
public class Misure {

	public double getCVar() { return Double.NaN; }
	public double getCVarp() { return Double.NaN; }
	public double getDownSideDeviation() { return Double.NaN; }
	public double getMaxDrawDown() { return Double.NaN; }
	public double getMCVar() { return Double.NaN; }
	public double getMCVarp() { return Double.NaN; }
	public double getRisksize() { return Double.NaN; }
	public double getShortFallProbability() { return Double.NaN; }
	public double getVar() { return Double.NaN; }
	public double getVarp() { return Double.NaN; }
	public double getVola() { return Double.NaN; }
	public double getVolaNoMedia() { return Double.NaN; }
}
