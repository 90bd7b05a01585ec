// Stand-in for the risk engine's class eltavan.riskEngine.var.utility.BatchUtility.
package eltavan.riskEngine.var.utility;

import java.util.Arrays;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.var.dataObject.Aggregazione;
import eltavan.riskEngine.var.dataObject.PTF;
import eltavan.riskEngine.var.dataObject.Saldo;
import eltavan.riskEngine.var.xmlIO.XMLWriterVar;

/**
 * Rows of the delimited batch output. The stand-in writes only key columns and the portfolio
 * total; when tipoVola is above 0 one volatility column follows them, before the modules' columns.
 */
public class BatchUtility {

	public static String ptfBatchToken = GestoreProperties.getInstance().getProperty("ptfBatchToken", "_");

	protected int tipoVola = new XMLWriterVar().getTagMisureVola();

	public String[] creaRiga(int nMisure) {
		String[] riga = new String[nMisure + Math.min(tipoVola, 1)];
		Arrays.fill(riga, "");
		return riga;
	}

	public void fillDelimitatoPtf(String[] riga, PTF ptf, String rapporto) {
		riga[0] = rapporto;
		riga[1] = format(ptf.getStatistiche().getTotale());
		if (tipoVola > 0)
			riga[2] = format(tipoVola == 1 ? ptf.getMisure().getVola() : ptf.getMisure().getVolaNoMedia());
	}

	public void fillDelimitatoAggregazione(Aggregazione aggr, String rapporto, String aggregazione, String[] riga) {
		riga[0] = rapporto;
		riga[1] = aggregazione;
	}

	public void fillDelimitatoTitoli(Saldo saldo, String rapporto, String aggregazione, String[] riga) {
		riga[0] = rapporto;
		riga[1] = aggregazione;
		riga[2] = saldo.getCodice();
		riga[3] = format(saldo.getValoreEsp());
	}

	public int getNMisurePtf() {
		return 2;
	}

	public int getNMisureAggr() {
		return 2;
	}

	public int getNMisureSaldo() {
		return 4;
	}

	/**
	 * "{v1,v2,...}" of the values from index daIndice on, as percentages.
	 */
	protected String creaCampoDaArray(double[] valori, int daIndice) {
		StringBuilder campo = new StringBuilder("{");
		for (int i = daIndice; i < valori.length; i++) {
			campo.append(i > daIndice ? "," : "").append(formatPerc(valori[i]));
		}
		return campo.append("}").toString();
	}

	public String format(double d) {
		return Double.isNaN(d) || Double.isInfinite(d) ? "" : String.valueOf(d);
	}

	public String formatPerc(double d) {
		return format(d * 100);
	}
}
