// Stand-in for the risk engine's class eltavan.riskEngine.isr.model.Richiesta21.
package eltavan.riskEngine.isr.model;

import eltavan.riskEngine.isr.supplier.GestoreIsr;
import eltavan.riskEngine.var.dataObject.Richiesta03;

/**
 * Request 21: the measures of one portfolio given in the request.
 */
public class Richiesta21 extends Richiesta03 {

	private String tipologiaRaggruppamento = GestoreIsr.getInstance().getTipologiaRaggruppamentoDefault();

	public String getCod() {
		return "21";
	}

	public String getTipologiaRaggruppamento() {
		return tipologiaRaggruppamento;
	}

	public void setTipologiaRaggruppamento(String tipologiaRaggruppamento) {
		this.tipologiaRaggruppamento = tipologiaRaggruppamento;
	}
}
