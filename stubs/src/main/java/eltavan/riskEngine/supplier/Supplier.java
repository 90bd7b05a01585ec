// Stand-in for the risk engine's class eltavan.riskEngine.supplier.Supplier.
package eltavan.riskEngine.supplier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

import com.Ostermiller.util.CSVPrinter;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.dataObject.Messaggio;
import eltavan.riskEngine.dataObject.RequestObject;
import eltavan.riskEngine.isr.model.Richiesta21;
import eltavan.riskEngine.var.dataObject.Aggregazione;
import eltavan.riskEngine.var.dataObject.PTF;
import eltavan.riskEngine.var.dataObject.Richiesta03;
import eltavan.riskEngine.var.dataObject.Saldo;
import eltavan.riskEngine.var.utility.BatchUtility;
import eltavan.utility.RiskEngineException;

/**
 * Processes the engine's own requests: 21 (one portfolio) and 03/23 (a delimited portfolio file).
 * Any other code is left to the modules that extend it.
 */
public class Supplier {

	private static final Logger logger = Logger.getLogger(Supplier.class);

	public void processRequest(Messaggio messaggio) throws RiskEngineException {
		RequestObject richiesta = messaggio.getRichiesta();
		if (richiesta.getCod().equals("21"))
			processaRichiesta21((Richiesta21) richiesta);
		if (richiesta.getCod().equals("03") || richiesta.getCod().equals("23"))
			processaRichiesta23(messaggio);
	}

	/**
	 * VaR measures and statistics of the request's portfolio.
	 */
	public void processaRichiesta21(Richiesta21 richiesta) {
		richiesta.getPtf().calcolaTutteMisureRischio(richiesta.getParametriCalcolo());
		richiesta.getPtf().calcolaStatistiche();
	}

	public void processaRichiesta23(Messaggio messaggio) throws RiskEngineException {
		processaTracciatoDelimitato(messaggio, Integer.parseInt(((Richiesta03) messaggio.getRichiesta()).getTipoTracciato()));
	}

	/**
	 * Reading a delimited file is the work of each module's supplier; the base engine has none.
	 */
	public void processaTracciatoDelimitato(Messaggio messaggio, int tipo) throws RiskEngineException {
		throw new RiskEngineException(logger, 1010, "Tracciato delimitato " + tipo + " non gestito");
	}

	protected void calcolaPtf(Messaggio messaggio, PTF ptf) {
		ptf.calcolaTutteMisureRischio(((Richiesta03) messaggio.getRichiesta()).getParametriCalcolo());
		ptf.calcolaStatistiche();
	}

	public PTF creaPTF() {
		return new PTF();
	}

	protected Aggregazione creaAggregazione(String token) {
		Aggregazione aggr = new Aggregazione();
		aggr.setDescrizione(token);
		return aggr;
	}

	public BatchUtility creaBatch() {
		return new BatchUtility();
	}

	/**
	 * The named child of the portfolio, created when missing; null for an empty name.
	 */
	protected Aggregazione cercaCreaAggregazione(PTF ptf, String aggregazioni) {
		if (aggregazioni == null || aggregazioni.length() == 0)
			return null;
		for (Aggregazione aggr : ptf.getAggregazioni()) {
			if (aggregazioni.equals(aggr.getDescrizione()))
				return aggr;
		}
		Aggregazione aggr = creaAggregazione(aggregazioni);
		ptf.add(aggr);
		return aggr;
	}

	protected void addSaldo(Aggregazione aggr, Saldo saldo) {
		aggr.add(saldo);
	}

	/**
	 * Computes the portfolio and writes a row for it (por), one for each aggregation (aggr) and
	 * one for each saldo (str); a null stream gets no rows.
	 */
	protected void elaboraPtf(Messaggio messaggio, FileOutputStream por, FileOutputStream aggr, FileOutputStream str,
			FileOutputStream scen, PTF ptf, String nomeAggregazione) throws IOException {
		ptf.setDescrizione(nomeAggregazione);
		calcolaPtf(messaggio, ptf);
		BatchUtility batch = creaBatch();
		char separatore = GestoreProperties.getInstance().getProperty("separatore").charAt(0);
		if (por != null) {
			String[] riga = batch.creaRiga(batch.getNMisurePtf());
			batch.fillDelimitatoPtf(riga, ptf, nomeAggregazione);
			scrivi(por, separatore, riga);
		}
		for (Aggregazione aggregazione : ptf.getAggregazioni()) {
			if (aggr != null) {
				String[] riga = batch.creaRiga(batch.getNMisureAggr());
				batch.fillDelimitatoAggregazione(aggregazione, nomeAggregazione, aggregazione.getDescrizione(), riga);
				scrivi(aggr, separatore, riga);
			}
			for (Saldo saldo : aggregazione.getSaldi()) {
				if (str != null) {
					String[] riga = batch.creaRiga(batch.getNMisureSaldo());
					batch.fillDelimitatoTitoli(saldo, nomeAggregazione, aggregazione.getDescrizione(), riga);
					scrivi(str, separatore, riga);
				}
			}
		}
	}

	private void scrivi(FileOutputStream fos, char separatore, String[] riga) throws IOException {
		CSVPrinter printer = new CSVPrinter(fos);
		printer.changeDelimiter(separatore);
		printer.println(riga);
		printer.flush();
	}

	/**
	 * Closes the output streams, then marks the outcome with the .fine or the .ko file.
	 */
	protected void chiudiScritturaTracciato(FileOutputStream por, FileOutputStream aggr, FileOutputStream str,
			FileOutputStream scen, File fine, File ko, boolean ok) throws IOException {
		for (FileOutputStream fos : new FileOutputStream[] { por, aggr, str, scen }) {
			if (fos != null)
				fos.close();
		}
		(ok ? fine : ko).createNewFile();
	}
}
