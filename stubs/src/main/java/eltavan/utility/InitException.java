// Stand-in for the risk engine's class eltavan.utility.InitException.
package eltavan.utility;

import org.apache.log4j.Logger;

public class InitException extends RiskEngineException {

	private static final long serialVersionUID = 1L;

	public InitException(Logger logger, int codice, String descrizione, Throwable causa) {
		super(logger, codice, descrizione, causa);
	}
}
