// Stand-in for the risk engine's class eltavan.riskEngine.xmlIO.XMLWriter.
package eltavan.riskEngine.xmlIO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.dataObject.Messaggio;
import eltavan.riskEngine.dataObject.RequestObject;
import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.var.IParametriCalcolo;
import eltavan.riskEngine.var.dataObject.Aggregazione;
import eltavan.riskEngine.var.dataObject.Misure;
import eltavan.riskEngine.var.dataObject.PTF;
import eltavan.riskEngine.var.dataObject.Saldo;
import eltavan.riskEngine.var.dataObject.Statistiche;
import eltavan.utility.RiskEngineException;

/**
 * Writes the answer to a request: the message, its error, and the request's portfolio with its
 * aggregations and saldi. The tags written through checkAppendTag are limited to tagToAppend
 * (ini key customTag, a comma list of tag names); null writes them all.
 */
public class XMLWriter {

	protected Set<String> tagToAppend = caricaCustomTag("customTag");

	private DecimalFormat formattatore = new DecimalFormat(GestoreProperties.getInstance().getProperty("decimalPattern", "0.######"),
			new DecimalFormatSymbols(Locale.ENGLISH));

	protected static Set<String> caricaCustomTag(String propertyKey) {
		String tags = GestoreProperties.getInstance().getProperty(propertyKey);
		if (tags == null)
			return null;
		return new HashSet<String>(Arrays.asList(tags.trim().split("\\s*,\\s*")));
	}

	public void appendMessaggio(Messaggio messaggio, XMLOutputStream xmlOS) throws RiskEngineException {
		xmlOS.append("<messaggio>");
		if (messaggio.getErrore() != null)
			appendErrore(messaggio.getErrore(), xmlOS);
		appendRichiesta(messaggio.getRichiesta(), xmlOS);
		xmlOS.append("</messaggio>");
	}

	protected void appendErrore(RiskEngineException errore, XMLOutputStream xmlOS) {
		xmlOS.append("<errore><codice>" + errore.getCodice() + "</codice><descrizione>" + encode(trim(errore.getDescrizione()))
				+ "</descrizione></errore>");
	}

	/**
	 * Each module writes its own requests.
	 */
	public void appendRichiesta(RequestObject richiesta, XMLOutputStream xmlOS) {
	}

	protected void appendParametriCalcolo(XMLOutputStream xmlOS, IParametriCalcolo parametriCalcolo) {
		xmlOS.append("<parametriCalcolo><alfa>" + format(parametriCalcolo.getAlfa()) + "</alfa></parametriCalcolo>");
	}

	protected void appendPtf(PTF ptf, XMLOutputStream xmlOS) {
		xmlOS.append("<ptf>");
		fillPtf(ptf, xmlOS);
		xmlOS.append("</ptf>");
	}

	protected void fillPtf(Aggregazione ptf, XMLOutputStream xmlOS) {
		fillNodo(ptf, xmlOS);
		if (((PTF) ptf).getStatistiche() != null) {
			xmlOS.append("<statistiche>");
			fillStat(((PTF) ptf).getStatistiche(), xmlOS);
			xmlOS.append("</statistiche>");
		}
		if (GestoreRischio.dettaglioCopertura)
			appendDettaglioCoperturaPtf(ptf, xmlOS);
	}

	protected void fillAggregazioni(Aggregazione aggr, XMLOutputStream xmlOS) {
		fillNodo(aggr, xmlOS);
	}

	/**
	 * A node's description, its measures, then its children and saldi.
	 */
	private void fillNodo(Aggregazione aggr, XMLOutputStream xmlOS) {
		if (aggr.getDescrizione() != null)
			xmlOS.append("<descrizione>" + encode(trim(aggr.getDescrizione())) + "</descrizione>");
		if (aggr.getMisure() != null) {
			xmlOS.append("<misure>");
			fillMisure(aggr.getMisure(), xmlOS);
			xmlOS.append("</misure>");
		}
		for (Aggregazione figlia : aggr.getAggregazioni()) {
			xmlOS.append("<aggregazione>");
			fillAggregazioni(figlia, xmlOS);
			xmlOS.append("</aggregazione>");
		}
		for (Saldo saldo : aggr.getSaldi()) {
			xmlOS.append("<saldo>");
			fillSaldo(saldo, xmlOS);
			xmlOS.append("</saldo>");
		}
	}

	protected void fillSaldo(Saldo saldo, XMLOutputStream xmlOS) {
		xmlOS.append("<codice>" + encode(trim(saldo.getCodice())) + "</codice>");
		fillValoreSaldo(saldo, xmlOS);
		if (GestoreRischio.dettaglioCopertura)
			appendDettaglioCopertura(saldo, xmlOS);
	}

	protected void fillValoreSaldo(Saldo saldo, XMLOutputStream xmlOS) {
		xmlOS.append("<valore>" + format(saldo.getValoreRichiesta()) + "</valore>");
	}

	protected void appendDettaglioCopertura(Saldo saldo, XMLOutputStream xmlOS) {
		xmlOS.append("<tipoCopMKT>" + saldo.getTipoCoperturaSaldoMKT() + "</tipoCopMKT>");
	}

	protected void appendDettaglioCoperturaPtf(Aggregazione aggr, XMLOutputStream xmlOS) {
		// the stand-in keeps no market coverage detail
	}

	protected void fillMisure(Misure misure, XMLOutputStream xmlOS) {
		checkAppendTag(xmlOS, "misure", "var", format(misure.getVar()));
	}

	protected void fillStat(Statistiche stat, XMLOutputStream xmlOS) {
		checkAppendTag(xmlOS, "statistiche", "totale", format(stat.getTotale()));
		checkAppendTag(xmlOS, "statistiche", "copertura", format(stat.getCopertura()));
		checkAppendTag(xmlOS, "statistiche", "coperturaPerc", formatPerc(stat.getCoperturaPerc()));
	}

	protected boolean checkTag(String tagPadre, String tag) {
		return tagToAppend == null || tagToAppend.contains(tag);
	}

	protected void checkAppendTag(XMLOutputStream xmlOS, String tagPadre, String tag, String valore) {
		if (checkTag(tagPadre, tag))
			xmlOS.append("<" + tag + ">" + encode(valore) + "</" + tag + ">");
	}

	protected String format(double d) {
		return Double.isNaN(d) || Double.isInfinite(d) ? "" : formattatore.format(d);
	}

	protected String formatPerc(double d) {
		return format(d * 100);
	}

	protected String trim(String s) {
		return s == null ? "" : s.trim();
	}

	protected String encode(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
