/*
 * Extends the inherited request handling with TMD measures. After the parent has processed a
 * request, codes 22, 24 and 25 go to their own handlers. Whenever InizializzazioneTmd.isInit is
 * set, each portfolio also gets calcolaTutteMisureTmd, using the request's sustainable cost on the
 * code 22 and 25 path and the GestoreTmd default on the calcolaPtf path. Factory overrides supply
 * the TMD subtypes of portfolio, saldo, aggregation and batch utility. The delimited-file reader
 * groups consecutive input rows sharing the istituto-token-rapporto key into one portfolio, fills
 * it with SaldoTmd objects per aggregation, and hands each finished portfolio to elaboraPtf with
 * the output streams chosen by the layout type.
 */
package eltavan.riskEngine.tmd.supplier;

import com.Ostermiller.util.CSVParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.dataObject.Messaggio;
import eltavan.riskEngine.dataObject.RequestObject;
import eltavan.riskEngine.isr.supplier.SupplierIsr;
import eltavan.riskEngine.tmd.InizializzazioneTmd;
import eltavan.riskEngine.tmd.model.AggregazioneTmd;
import eltavan.riskEngine.tmd.model.PtfTmd;
import eltavan.riskEngine.tmd.model.Richiesta22;
import eltavan.riskEngine.tmd.model.Richiesta24;
import eltavan.riskEngine.tmd.model.Richiesta25;
import eltavan.riskEngine.tmd.model.SaldoTmd;
import eltavan.riskEngine.tmd.utility.BatchUtilityTmd;
import eltavan.riskEngine.var.IParametriCalcolo;
import eltavan.riskEngine.var.dataObject.Aggregazione;
import eltavan.riskEngine.var.dataObject.PTF;
import eltavan.riskEngine.var.dataObject.Richiesta03;
import eltavan.riskEngine.var.dataObject.Saldo;
import eltavan.riskEngine.var.utility.BatchUtility;
import eltavan.utility.RiskEngineException;
import eltavan.utility.RiskEngineUtil;

public class SupplierTmd extends SupplierIsr {
	
	private static final Logger logger = Logger.getLogger(SupplierTmd.class);
	
	public SupplierTmd() {
		super();
	}
	
	@Override
	public void processRequest(Messaggio messaggio) throws RiskEngineException {
		// The parent handles the message first; the three code checks below are independent ifs,
		// so a code matching none of them gets no further work here.
		super.processRequest(messaggio);
		RequestObject ro = messaggio.getRichiesta();
		if (ro.getCod().equals(Richiesta22.COD) )
			processaRichiesta22((Richiesta22)messaggio.getRichiesta());
		if (ro.getCod().equals(Richiesta24.COD) )
			processaRichiesta24(messaggio);
		if (ro.getCod().equals(Richiesta25.COD) )
			processaRichiesta25((Richiesta25)messaggio.getRichiesta());
	}
	
    public void processaRichiesta25(Richiesta25 richiesta)
    {
    	// Each element yielded by the request is handled as a code 22 request, so a code 25
    	// request is processed as a batch of them in iteration order.
    	for (Richiesta25 ric : richiesta)
    		processaRichiesta22(ric);
    }

	public void processaRichiesta24(Messaggio messaggio) throws RiskEngineException
	{
		// Code 24 adds nothing of its own and simply runs the parent's code 23 handling.
		super.processaRichiesta23(messaggio);
	}

	public void processaRichiesta22(Richiesta22 richiesta)
	{
		processaRichiesta21(richiesta);
		// TMD measures are computed only after the inherited code 21 work and only once the TMD
		// initialisation flag is set; otherwise the request gets just the parent's results.
		if (InizializzazioneTmd.isInit)
			processaPtf(richiesta.getPtfTmd(), richiesta.getParametriCalcolo(), richiesta.getCostoSostenibile());
	}

	@Override
	protected void calcolaPtf(Messaggio messaggio, PTF ptf) {
		super.calcolaPtf(messaggio, ptf);
		if (InizializzazioneTmd.isInit) {
			// Here the sustainable cost comes from the GestoreTmd default rather than from the
			// request; the casts require a Richiesta03 request and a portfolio built as PtfTmd.
			IParametriCalcolo parametriCalcolo = ((Richiesta03)messaggio.getRichiesta()).getParametriCalcolo();
			PtfTmd ptfTmd = (PtfTmd)ptf;
			processaPtf(ptfTmd, parametriCalcolo, GestoreTmd.getInstance().getCostoSostenibileDefault());
		}
	}

	public void processaPtf(PtfTmd ptfTmd, IParametriCalcolo parametriCalcolo, double costoSostenibile)
	{
		ptfTmd.calcolaTutteMisureTmd(parametriCalcolo, costoSostenibile);
	}

	public BatchUtility creaBatch() {
		return new BatchUtilityTmd();
	}

	@Override
	public PtfTmd creaPTF() {
		return new PtfTmd();
	}

	protected Saldo creaSaldo() {
		// processaTracciatoDelimitato casts the result to SaldoTmd, so this must keep returning
		// that type.
		return new SaldoTmd();
	}

	protected Aggregazione creaAggregazione(String token) {
		return new AggregazioneTmd(token);
	}

    /**
     * tipo selects the output layout: 10 writes one file named fileOut, 11 to 13 write .por, .aggr
     * and .str files, and any other value opens no output stream. Column positions come from
     * properties as 1-based indexes, where 0 means the field is absent from the row.
     */
    public void processaTracciatoDelimitato(Messaggio messaggio, int tipo) throws RiskEngineException
    {
    	int nr = 0;
    	// Stringhe di lavoro
    	String[] riga = null;
    	String nomeAggregazioneNew = "";
    	String nomeAggregazione = "";
    	FileOutputStream fos11 = null;
		FileOutputStream fos12 = null;
		FileOutputStream fos13 = null;
		FileOutputStream fos14 = null;
		FileReader fr = null;
    	PTF ptf = creaPTF();
    	Aggregazione aggr = null; 
    	boolean ptfConSaldi = false;

    	// Only the first character of the property is used, and it is read before the try block,
    	// so a failure here is not converted to a RiskEngineException.
    	char separatore = GestoreProperties.getInstance().getProperty("separatore").charAt(0);

		// Nome e path del file di input. 
		String fileIn = ((Richiesta03)messaggio.getRichiesta()).getFileIn();

		// Nome e path del file di output (concetti comuni per file .por, str e .aggr).
		String fileOut = ((Richiesta03)messaggio.getRichiesta()).getFileOut();

		// An output path that is not valid is reported as a missing file, like the input's.
		if (!RiskEngineUtil.isValidPath(fileOut + ".fine") || !RiskEngineUtil.isValidPath(fileOut + ".ko"))
			throw new RiskEngineException(logger, 1008, new FileNotFoundException(fileOut));
		// Cancello eventuali file .FINE e .KO
		File fileFine = new File(RiskEngineUtil.isValidPath((fileOut + ".fine"))?(fileOut + ".fine"):null);
		File fileKO = new File(RiskEngineUtil.isValidPath((fileOut + ".ko"))?(fileOut + ".ko"):null);
		// Any .fine or .ko file from an earlier run is removed before work starts; File.delete
		// just returns false when the file does not exist.
		fileFine.delete();
		fileKO.delete();
		
		boolean check = false;
		try {
			int posIstituto=0;
			try {
				// A missing or non-numeric istituto position silently leaves 0, so the key is then
				// built from the token and rapporto alone.
				posIstituto = Integer.parseInt(GestoreProperties.getInstance().getProperty("istituto1"));
			} catch (NumberFormatException ex) {}
			// Rapporto and strumento positions are mandatory: Integer.parseInt on a null or
			// non-numeric value throws NumberFormatException, which, with no row read yet, ends as
			// the configuration error with code 0.
			int posRapporto = Integer.parseInt(GestoreProperties.getInstance().getProperty("rapporto1"));
			int posStrumento = Integer.parseInt(GestoreProperties.getInstance().getProperty("strumento1"));
			int posAggr = 0;
			// Layout 10 has no aggregation column; every saldo then goes to the aggregation named
			// default.
			if (tipo != 10)
				posAggr = Integer.parseInt(GestoreProperties.getInstance().getProperty("aggregazione1"));
			int posValore=0, posPiazza=0, posCodVal=0, posClasse=0, posTagCtv=0;
			try {
				posValore = Integer.parseInt(GestoreProperties.getInstance().getProperty("ctv1"));
			} catch (NumberFormatException ex) {
				logger.info("Posizione del campo 'ctv' del tracciato di input non specificata");  
			}
			try {
				posPiazza = Integer.parseInt(GestoreProperties.getInstance().getProperty("piazza1"));
			} catch (NumberFormatException ex) {
				logger.info("Posizione del campo 'piazza' del tracciato di input non specificata");
			}
			try {
				posCodVal = Integer.parseInt(GestoreProperties.getInstance().getProperty("codVal1"));
			} catch (NumberFormatException ex) {
				logger.info("Posizione del campo 'codVal' del tracciato di input non specificata");
			}
			try {
				posClasse = Integer.parseInt(GestoreProperties.getInstance().getProperty("classe1"));
			} catch (NumberFormatException ex) {
				logger.info("Posizione del campo 'classe' del tracciato di input non specificata");
			}
			try {
				posTagCtv = Integer.parseInt(GestoreProperties.getInstance().getProperty("tagCtv1"));
			} catch (NumberFormatException ex) {
				logger.info("Posizione del campo 'tagCtv' del tracciato di input non specificata");
			}
			int posControvalore=0, posQuantita=0, posDataAcquisto=0, posExtraCollocamento=0;
			try {
				posControvalore = Integer.parseInt(GestoreProperties.getInstance().getProperty("controvalore1"));
			} catch (NumberFormatException ex) {
				logger.info("Posizione del campo 'controvalore' del tracciato di input non specificata");  
			}
			try {
				posQuantita = Integer.parseInt(GestoreProperties.getInstance().getProperty("quantita1"));
			} catch (NumberFormatException ex) {
				logger.info("Posizione del campo 'quantita' del tracciato di input non specificata");
			}
			try {
				posDataAcquisto = Integer.parseInt(GestoreProperties.getInstance().getProperty("dataAcquisto1"));
			} catch (NumberFormatException ex) {
				logger.info("Posizione del campo 'dataAcquisto' del tracciato di input non specificata");
			}
			try {
				posExtraCollocamento = Integer.parseInt(GestoreProperties.getInstance().getProperty("extraCollocamento1"));
			} catch (NumberFormatException ex) {
				logger.info("Posizione del campo 'extraCollocamento' del tracciato di input non specificata");
			}
			
			int posTipoStrumento = 0;
			try {
				posTipoStrumento = Integer.parseInt(GestoreProperties.getInstance().getProperty("tipoStrumento1"));
			} catch (NumberFormatException ex) {
				logger.info("Posizione del campo 'tipoStrumento' del tracciato di input non specificata");
			}
							
			
		    // Determino i file di output secondo il tracciato di output
	    	switch (tipo) { 
	    		// The cases fall through: 13 opens .str, .aggr and .por, 12 opens .aggr and .por,
	    		// 11 only .por; any stream not opened is passed on as null.
	    		case 13:
	    			fos13 = new FileOutputStream(fileOut + ".str");
	    		case 12:
	    			fos12 = new FileOutputStream(fileOut + ".aggr");
	    		case 11:
	    			fos11 = new FileOutputStream(fileOut + ".por");
	    			break; 
	    		case 10:
	    			fos11 = new FileOutputStream(fileOut);
	    			break; 
	    	}

	    	boolean outputScenariPtf = Boolean.valueOf(GestoreProperties.getInstance().getProperty("outputScenariPtf"));
	    	// The .scen stream needs an open portfolio or aggregation stream, so layout 10 with
	    	// the flag set still gets one because it fills fos11.
	    	if (outputScenariPtf)
	    		if (fos11 != null || fos12 != null)
	    			fos14 = new FileOutputStream(fileOut + ".scen");

	    	// Parser per il file in input
	    	if (!RiskEngineUtil.isValidPath(fileIn))
	    		throw new FileNotFoundException(fileIn);
	    	fr = new FileReader(fileIn);

			CSVParser parser =
				new CSVParser(fr,
					separatore);

			// Each getLine call returns the fields of the next record, or null at end of input; nr
			// counts records from 1 for error messages.
			while ((riga = parser.getLine()) != null) {

		    	// Stringhe di lavoro
		    	String rapporto = "";
		    	String istituto = "";
				String piazza = "";
				String codVal = "";
				String classe = "";
		    	String strumento = "";
		    	String aggrs = "";
		    	String valore = "";
		    	String tagCtv = "";
		    	String controvalore = "";
		    	String quantita = "";
		    	String dataAcquisto = "";
		    	String extraCollocamento = "";
		    	
		    	String tipoStrumento = "";
		    	
		    	nr++; 
		    	if (posIstituto > 0)
		    		istituto = riga[posIstituto-1];
				if(posPiazza > 0)
					piazza = (riga[posPiazza-1]);
				if(posCodVal > 0)
					codVal = (riga[posCodVal-1]);
				if(posClasse > 0)
					classe = riga[posClasse-1];
		    	rapporto = riga[posRapporto-1];
		    	strumento = riga[posStrumento-1];

		    	if (posValore > 0)
		    		valore = riga[posValore-1];
		    	
		    	if (posTagCtv > 0)
		    		tagCtv = riga[posTagCtv-1];
		    	
		    	if (tipo != 10)
		    		aggrs = riga[posAggr-1];
		    	else
		    		aggrs = "default";
		    	
		    	if (posControvalore > 0)
		    		controvalore = riga[posControvalore-1];
		    	if (posQuantita > 0)
		    		quantita = riga[posQuantita-1];
		    	if (posDataAcquisto > 0)
		    		dataAcquisto = riga[posDataAcquisto-1];
		    	if (posExtraCollocamento > 0)
		    		extraCollocamento = riga[posExtraCollocamento-1];
		    	if (posTipoStrumento > 0)
		    		tipoStrumento = riga[posTipoStrumento-1];
		    	// Example: istituto 01 and rapporto 777 give 01, the token, then 777. Rows must be
		    	// grouped by key, because a key seen again after another key, as in A, A, B, A,
		    	// starts a second portfolio A that is processed on its own.
		    	nomeAggregazioneNew = istituto + BatchUtility.ptfBatchToken + rapporto;
				if (nomeAggregazione.equals(""))
					nomeAggregazione = nomeAggregazioneNew;
				if (!nomeAggregazione.equals(nomeAggregazioneNew)) {
					// A portfolio is processed when at least one of its rows had a recognised
					// aggregation; otherwise it holds no saldo and serves the next key.
					if (ptfConSaldi) {
						// The portfolio is flushed under its old key before nomeAggregazione moves
						// on, and a fresh PTF then collects the new key's saldi.
						elaboraPtf(messaggio, fos11, fos12, fos13, fos14, ptf, nomeAggregazione);
						ptf = creaPTF();
						ptfConSaldi = false;
					}
					nomeAggregazione = nomeAggregazioneNew;
				}		    	

				// An empty key fails the whole run with code 2000 and the row number.
				if	(nomeAggregazione.length() > 0) {
					// Verifico che l'aggregazione del saldo sia riconosciuta 
					aggr = cercaCreaAggregazione(ptf, aggrs);

					// Se c'e' un aggregazione accodo il saldo
					if (aggr != null) {
						SaldoTmd saldo = (SaldoTmd)creaSaldo();
						
						saldo.setCodice(strumento);
						saldo.setPiazza(piazza);
						saldo.setCodVal(codVal);
						saldo.setClasse(classe);
						
						// CTV è opzionale
						if (posValore > 0)
							saldo.setValoreRichiesta(Double.parseDouble(valore));

						// Controvalore è opzionale
						if (posControvalore > 0 && controvalore.length() > 0)
							saldo.setControvalore(Double.parseDouble(controvalore));
				    	// Unlike ctv, which is parsed whenever its column is configured and so
				    	// fails the row on an empty field, these optional numbers are set only
				    	// when the field is non-empty; dataAcquisto is copied even when empty.
				    	if (posQuantita > 0 && quantita.length() > 0)
							saldo.setQuantita(Double.parseDouble(quantita));
				    	if (posDataAcquisto > 0)
				    		saldo.setDataAcquisto(dataAcquisto);
				    	if (posExtraCollocamento > 0 && extraCollocamento.length() != 0)
							saldo.setExtraCollocamento(Integer.parseInt(extraCollocamento));						
				    	if (tagCtv.length() > 0)
							saldo.setValoreTagCtv(Double.parseDouble(tagCtv));						    		
				    	if (tipoStrumento.length() > 0)
							saldo.setTipo(tipoStrumento);						    	
						// trovaTitolo runs once all fields are set and before the saldo joins the
						// aggregation; ptfConSaldi then marks the current portfolio for
						// processing.
						saldo.trovaTitolo();
						addSaldo(aggr, saldo);
						ptfConSaldi = true;
					}
				} 
				else 
					throw new RiskEngineException(logger, 2000, "Riga "+nr+" errata.");
			}
			// The last key has no following row to trigger its flush, so it is processed here.
			if (ptfConSaldi) {
				elaboraPtf(messaggio, fos11, fos12, fos13, fos14, ptf, nomeAggregazione);
			}
			// Elaborazione completata senza errori
			check = true;
		} catch (FileNotFoundException fnfe) {
			// Reached both for a missing input file and for an output stream that cannot be
			// opened.
			throw new RiskEngineException(logger, 1008, fnfe);
		} catch (NumberFormatException ex) {
			// From the first row on, the value that is not a number is in the row's data.
			if (nr > 0)
				throw new RiskEngineException(logger, 2000, "Riga "+nr+" errata.", ex);
			throw new RiskEngineException(logger, 0, "Errore nella configurazione del tracciato delimitato.");
		} catch(Exception e) {
			// RiskEngineExceptions, such as the bad-row error above or one raised during
			// elaboraPtf, are rewrapped with their own code and description; anything else becomes
			// code 1010.
			if (!RiskEngineException.class.isInstance(e))
				throw new RiskEngineException(logger, 1010, e);
			else
				throw new RiskEngineException(logger,((RiskEngineException)e).getCodice(), ((RiskEngineException)e).getDescrizione(), e);
		} finally {
			try {
				// check is true only when every row and every portfolio finished without an
				// exception, and it is passed along with the .fine and .ko files.
				chiudiScritturaTracciato(fos11, fos12, fos13, fos14, fileFine, fileKO, check);
			} catch (IOException ioe) {
				throw new RiskEngineException(logger, 2000, ioe);
			}
			try {
				// The reader is closed after the output streams; a close failure here gives code
				// 1009, while a failure closing the outputs gives 2000.
				if (fr != null) fr.close();			
			} catch (IOException ioe) {
				throw new RiskEngineException(logger, 1009, ioe);		
			}
		}
    }	
}
