// Stand-in for the risk engine's interface eltavan.riskEngine.var.IParametriCalcolo.
package eltavan.riskEngine.var;

public interface IParametriCalcolo {

	double getAlfa();
}
