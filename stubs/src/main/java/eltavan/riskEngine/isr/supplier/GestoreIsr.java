// Stand-in for the risk engine's class eltavan.riskEngine.isr.supplier.GestoreIsr.
package eltavan.riskEngine.isr.supplier;

import eltavan.riskEngine.GestoreProperties;

/**
 * The ISR module's securities (PRA v.3) are not loaded by the stand-in engine.
 */
public class GestoreIsr {

	private static GestoreIsr instance = new GestoreIsr();

	public static GestoreIsr getInstance() {
		return instance;
	}

	public Object getTitoloIsr(String key) {
		return null;
	}

	public String getTipologiaRaggruppamentoDefault() {
		return GestoreProperties.getInstance().getProperty("tipologiaRaggruppamento");
	}
}
