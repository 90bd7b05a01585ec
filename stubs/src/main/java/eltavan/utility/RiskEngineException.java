// Stand-in for the risk engine's class eltavan.utility.RiskEngineException.
package eltavan.utility;

import org.apache.log4j.Logger;

public class RiskEngineException extends Exception {

	private static final long serialVersionUID = 1L;
	private int codice;
	private String descrizione;

	/**
	 * The error is logged on the given logger as soon as it is created.
	 */
	public RiskEngineException(Logger logger, int codice, String descrizione, Throwable causa) {
		super(descrizione, causa);
		this.codice = codice;
		this.descrizione = descrizione;
		logger.error(descrizione, causa);
	}

	public RiskEngineException(Logger logger, int codice, String descrizione) {
		this(logger, codice, descrizione, null);
	}

	public RiskEngineException(Logger logger, int codice, Throwable causa) {
		this(logger, codice, String.valueOf(causa), causa);
	}

	public RiskEngineException(Throwable causa) {
		super(causa);
		this.descrizione = String.valueOf(causa);
	}

	public int getCodice() {
		return codice;
	}

	public String getDescrizione() {
		return descrizione;
	}
}
