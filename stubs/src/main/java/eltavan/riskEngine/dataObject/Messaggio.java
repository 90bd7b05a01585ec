// Stand-in for the risk engine's class eltavan.riskEngine.dataObject.Messaggio.
package eltavan.riskEngine.dataObject;

import eltavan.utility.RiskEngineException;

/**
 * Envelope of a request and of the error its processing raised.
 */
public class Messaggio {

	private String ip;
	private Testata testata;
	private RequestObject richiesta;
	private RiskEngineException errore;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setTestata(Testata testata) {
		this.testata = testata;
	}

	public RequestObject getRichiesta() {
		return richiesta;
	}

	public void setRichiesta(RequestObject richiesta) {
		this.richiesta = richiesta;
	}

	public RiskEngineException getErrore() {
		return errore;
	}

	public void setErrore(RiskEngineException errore) {
		this.errore = errore;
	}
}
