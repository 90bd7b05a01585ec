// Stand-in for the risk engine's class eltavan.riskEngine.var.ParametriCalcolo.
package eltavan.riskEngine.var;

import eltavan.riskEngine.GestoreProperties;

/**
 * Calculation parameters of a request; the confidence level alfa starts from the ini key alfa.
 */
public class ParametriCalcolo implements IParametriCalcolo {

	private double alfa = Double.parseDouble(GestoreProperties.getInstance().getProperty("alfa", "99"));

	public ParametriCalcolo() {
	}

	public ParametriCalcolo(IParametriCalcolo base) {
		alfa = base.getAlfa();
	}

	public double getAlfa() {
		return alfa;
	}

	public void setAlfa(double alfa) {
		this.alfa = alfa;
	}
}
