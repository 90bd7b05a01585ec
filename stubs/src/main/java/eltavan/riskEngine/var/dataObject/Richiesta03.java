// Stand-in for the risk engine's class eltavan.riskEngine.var.dataObject.Richiesta03.
package eltavan.riskEngine.var.dataObject;

import eltavan.riskEngine.dataObject.RequestObject;
import eltavan.riskEngine.var.ParametriCalcolo;

/**
 * Request 03: a portfolio file processed as a delimited layout. Its parameters and current
 * portfolio are shared by the requests that extend it.
 */
public class Richiesta03 extends RequestObject {

	private String tipoTracciato;
	private String fileIn;
	private String fileOut;
	private ParametriCalcolo parametriCalcolo = new ParametriCalcolo();
	private PTF ptf;

	public String getCod() {
		return "03";
	}

	public String getTipoTracciato() {
		return tipoTracciato;
	}

	public void setTipoTracciato(String tipoTracciato) {
		this.tipoTracciato = tipoTracciato;
	}

	public String getFileIn() {
		return fileIn;
	}

	public void setFileIn(String fileIn) {
		this.fileIn = fileIn;
	}

	public String getFileOut() {
		return fileOut;
	}

	public void setFileOut(String fileOut) {
		this.fileOut = fileOut;
	}

	public ParametriCalcolo getParametriCalcolo() {
		return parametriCalcolo;
	}

	public PTF getPtf() {
		return ptf;
	}

	public void setPtf(PTF ptf) {
		this.ptf = ptf;
	}
}
