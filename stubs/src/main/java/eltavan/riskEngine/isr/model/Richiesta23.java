// Stand-in for the risk engine's class eltavan.riskEngine.isr.model.Richiesta23.
package eltavan.riskEngine.isr.model;

import eltavan.riskEngine.var.dataObject.Richiesta03;

/**
 * Request 23: a portfolio file named in the request, processed as a delimited layout.
 */
public class Richiesta23 extends Richiesta03 {

	public String getCod() {
		return "23";
	}
}
