// Stand-in for the risk engine's class eltavan.utility.ImportException.
package eltavan.utility;

import org.apache.log4j.Logger;

public class ImportException extends RiskEngineException {

	private static final long serialVersionUID = 1L;

	public ImportException(Logger logger, int codice, String descrizione, Throwable causa) {
		super(logger, codice, descrizione, causa);
	}
}
