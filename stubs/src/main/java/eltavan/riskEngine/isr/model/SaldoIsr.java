// Stand-in for the risk engine's class eltavan.riskEngine.isr.model.SaldoIsr.
package eltavan.riskEngine.isr.model;

import eltavan.riskEngine.var.dataObject.Saldo;

public class SaldoIsr extends Saldo {

	/**
	 * 0: the stand-in engine knows no ISR security.
	 */
	public int getTipoCoperturaSaldoRC() {
		return 0;
	}
}
