// Stand-in for the risk engine's class eltavan.riskEngine.isr.model.MisureIsrAggregazione.
package eltavan.riskEngine.isr.model;

/**
 * ISR measures. The stand-in engine computes no credit risk: classes are 0, measures NaN.
 */
public class MisureIsrAggregazione {

	public int getClasseSintetica() { return 0; }
	public String getModoCalcoloClSint() { return ""; }
	public int getClasseISR() { return 0; }
	public int getClasseControparte() { return 0; }
	public int getClasseTipologia() { return 0; }
	public int getClasseMercato() { return 0; }
	public int getClasseLiquidita() { return 0; }
	public double getIsr() { return Double.NaN; }
	public double getRischioMercato() { return Double.NaN; }
	public double getRischioControparte() { return Double.NaN; }
	public double getRischioLiquidita() { return Double.NaN; }
	public double getUl1y() { return Double.NaN; }
	public double getUl1y_perc() { return Double.NaN; }
	public double getEl1y_perc() { return Double.NaN; }
	public double getContributoRischioCredito() { return Double.NaN; }
	public double getRischioCreditoTotale() { return Double.NaN; }
	public double getUl1y_perc_rc() { return Double.NaN; }
	public double getEl1y_perc_se() { return Double.NaN; }
	public double getPd1y() { return Double.NaN; }
	public double getCoperturaPortafoglio() { return Double.NaN; }
	public double getCoperturaProxyRC() { return Double.NaN; }
	public int getNumTitoli() { return 0; }
	public int getNumTitoliRC() { return 0; }
	public double getBenefDiversif() { return Double.NaN; }
}
