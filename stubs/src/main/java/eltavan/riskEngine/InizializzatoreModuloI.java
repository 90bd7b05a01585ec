// Stand-in for the risk engine's interface eltavan.riskEngine.InizializzatoreModuloI.
package eltavan.riskEngine;

public interface InizializzatoreModuloI {

	void init();
}
