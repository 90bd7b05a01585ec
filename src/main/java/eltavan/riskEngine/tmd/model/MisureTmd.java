/*
 * Base measure holding a single tmd value, extended for aggregations and balances.
 */
package eltavan.riskEngine.tmd.model;

public class MisureTmd {
	private double tmd;

	public double getTmd() {
		return tmd;
	}

	public void setTmd(double tmd) {
		this.tmd = tmd;
	}
	
}
