/*
 * Imports rows holding a titolo code, tmdPrimario and tmdSecondario values, and two optional
 * dates. Each field is checked in turn, and the first bad one logs an error and skips the row. A
 * valid row fills the titolo, either the one GestoreTmd holds or a new one, with two costs derived
 * from the two values plus fixed defaults. It then computes the titolo's TTM through
 * CalcolatoreTmd and stores it in the TMD data feed's map. Every setter runs only after all checks
 * pass, so a rejected row leaves an existing titolo untouched.
 */
package eltavan.riskEngine.tmd.importFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.importFile.AbstractImportFile;
import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.model.TitoloTmd;
import eltavan.riskEngine.tmd.supplier.CalcolatoreTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;

public class ImportFileTracciatoParzialeBPImpl extends AbstractImportFile {
	static Logger logger =  Logger.getLogger(ImportFileTracciatoParzialeBPImpl.class);
	
	/**
	 * Read once when the class loads. elabora substitutes yyyy-MM-dd when the property is missing.
	 */
	static String dataFormat=GestoreProperties.getInstance().getProperty("dataFormatImportFileTraccParz"); 
	
	public void elabora(String[][] fileContent) {
		if (dataFormat == null){
			dataFormat = "yyyy-MM-dd";
		}
		
		if (fileContent == null) return ;

		String[] riga = null;
		
		// Row 0 is never read. Messages report i+1 as the row number, so i=1 appears as row 2.
		for (int i = 1; i < fileContent.length; i++) {
			riga = fileContent[i];

			if (riga == null) {
				logger.error("Errore durante la lettura del file "
						+ getFile().getAbsolutePath() + " alla riga "+(i+1)
						+ ": riga vuota");	
				continue;
			}

			
			String codiceTitolo = decodifica(riga[0]);

			if (codiceTitolo == null || codiceTitolo.length() == 0) {			    
				logger.error("Errore durante la lettura del file "
						+ getFile().getAbsolutePath() + " alla riga "+(i+1)
						+ ": codice del titolo nullo");
				continue;
			}

			
			// An existing titolo is fetched here but only modified after every validation below
			// has passed.
			TitoloTmd titolo=GestoreTmd.getInstance().getTitoloTmd(codiceTitolo);
			
			if(titolo==null){
				titolo=new TitoloTmd();
				titolo.setCodTitolo(codiceTitolo);
			}else{
				logger.info("Start update titolo con codice: "+codiceTitolo);
			}
			double tmdPrimario=0;
			double tmdSecondario=0;
			Date dataRiferimento=null;
			
			try{
				
				// A null decoded cell rejects the row before Double.valueOf is reached. The cell
				// is decoded again for the parse itself.
				if(decodifica(riga[1])==null){
					logger.error("Errore durante la lettura del file "
							+ getFile().getAbsolutePath() + " alla riga "+(i+1)
							+ ": il valore di tmdPrimario del titolo "+titolo.getCodTitolo()+" \ufffd nullo");
					continue;
				}
					
				// The file value is divided by 100; for example, "3" becomes 0.03, so the file's
				// range 0-100 is 0-1 here.
				tmdPrimario=Double
				.valueOf(decodifica(riga[1])) /100;
				// Both bounds are inclusive: 0 and 100 in the file pass, while 100.01 is rejected.
				if(tmdPrimario<0 || tmdPrimario>1){
					logger.error("Errore durante la lettura del file "
						+ getFile().getAbsolutePath() + " alla riga "+(i+1)
						+ ": il valore di tmdPrimario del titolo "+titolo.getCodTitolo()+" non \ufffd compreso tra 0 e 100");
					continue;
				}
			}catch(NumberFormatException nfe){
				logger.error("Errore durante la lettura del file "
						+ getFile().getAbsolutePath() + " alla riga "+(i+1)
						+ ": il valore di tmdPrimario del titolo "+titolo.getCodTitolo()+" non \ufffd espresso in formato numerico");
				continue;
			}
			try{
				if(decodifica(riga[2])==null){
					logger.error("Errore durante la lettura del file "
							+ getFile().getAbsolutePath() + " alla riga "+(i+1)
							+ ": il valore di tmdSecondario del titolo "+titolo.getCodTitolo()+" non \ufffd espresso in formato numerico");
					continue;
				}
				// Parsed, scaled and range-checked the same way as tmdPrimario.
				tmdSecondario=Double
				.valueOf(decodifica(riga[2])) /100;
				if(tmdSecondario<0 || tmdSecondario>1){
					logger.error("Errore durante la lettura del file "
						+ getFile().getAbsolutePath() + " alla riga "+(i+1)
						+ ": il valore di tmdSecondario del titolo "+titolo.getCodTitolo()+" non \ufffd compreso tra 0 e 100");
					continue;
				}
			}catch(NumberFormatException nfe){
				logger.error("Errore durante la lettura del file "
						+ getFile().getAbsolutePath() + " alla riga "+(i+1)
						+ ": il valore di tmdSecondario del titolo "+titolo.getCodTitolo()+" non \ufffd espresso in formato numerico");
				continue;
			}
			// The elaboration date is optional. When present, it is only parsed to check its
			// format, and a malformed value rejects the row.
			if((riga[3]!=null && riga[3].length()!=0)){
				try{
					new SimpleDateFormat(dataFormat).parse(riga[3]);
				}catch(ParseException pe){
				logger.error("Errore durante la lettura del file "
						+ getFile().getAbsolutePath() + " alla riga "+(i+1)
						+ ": il valore di dataElaborazione del titolo "+titolo.getCodTitolo()+" non \ufffd espresso nel formato "+dataFormat);
				continue;
				}
			}
			// An empty reference date leaves dataRiferimento null. A parsed date that differs from
			// the risk feed's cutoff only logs a warning, and the row is still loaded. Date.equals
			// compares exact milliseconds, so any time-of-day difference counts as a mismatch, and
			// a null cutoff skips the comparison.
			if((riga[4]!=null && riga[4].length()!=0)){
				try{
					dataRiferimento=new SimpleDateFormat(dataFormat).parse(riga[4].trim());
					
					Date dataCutOff=GestoreRischio.getInstance().getDataFeed().getPraInit().getData();
					
					if(dataCutOff!=null && !dataCutOff.equals(dataRiferimento)){
						logger.warn("Attenzione, durante la lettura del file "
								+ getFile().getAbsolutePath() + " alla riga "+(i+1)
								+ ": il valore di dataRiferimento del titolo "+titolo.getCodTitolo()+" non \ufffd uguale alla dataCutOff del feed del rischio");
					}
				}catch(ParseException pe){
				logger.error("Errore durante la lettura del file "
						+ getFile().getAbsolutePath() + " alla riga "+(i+1)
						+ ": il valore di dataRiferimento del titolo "+titolo.getCodTitolo()+" non \ufffd espresso nel formato "+dataFormat);
				continue;
				}
			}
			
			//valorizzo i campi necessari del titolo
			titolo.setIndTitolo(codiceTitolo);
			titolo.setIsin(codiceTitolo);
			// The remaining fields get fixed values: illiquid, flagScadenza and isTtm 0, zero
			// recurring costs and liquidity indicator, duration 100, a zero TMD floor and no issue
			// date.
			titolo.setIsIlliquido(1);
			titolo.setFlagScadenza(0);
			// Entry cost is the difference of the two scaled values and exit cost is
			// tmdSecondario. For example, 5 and 2 in the file give 0.03 and 0.02.
			titolo.setCostiEntrata(tmdPrimario-tmdSecondario);
			titolo.setCostiUscita(tmdSecondario);
			titolo.setCostiRicorrenti(0.0);
			titolo.setIndicatoreLiquidita(0.0);
			titolo.setIsTtm(0);
			titolo.setDurata(100.0);
			titolo.setTmdFloor(0.0);
			titolo.setDataEmissione(null);
			titolo.setDataRiferimento(dataRiferimento);
			// The TTM computed next reads the flagScadenza, isTtm, durata and dataEmissione set
			// above, plus the livelloMax of the last TMD class. getClassiTmd must therefore be
			// non-empty: an empty list makes the index -1 and throws, and nothing in this method
			// catches it.
			titolo.setModificatoDaTracciato(TitoloTmd.MODIFICATO_DA_TRACCIATO_BREVE);
			
			// livello massimo dell'ultima classe tmd
			titolo.setTtm(CalcolatoreTmd.calcolaTtm(titolo.getFlagScadenza(),titolo.getIsTtm(),GestoreTmd.getInstance().getClassiTmd().get(GestoreTmd.getInstance().getClassiTmd().size()-1).getLivelloMax(),titolo.getDurata(),GestoreRischio.getInstance().getInit().getData(),titolo.getDataEmissione()));
			
			//titolo correttamente caricato
			GestoreTmd.getInstance().getDataFeedTmd().getTitoloPerCodiceMap().put(titolo.getKey(),titolo);
			
			// Also stored under the code, so the titolo is reachable both by getKey() and by code.
			// A later row with the same code replaces this entry under that code.
			GestoreTmd.getInstance().getDataFeedTmd().getTitoloPerCodiceMap().put(titolo.getCodTitolo(),titolo);

			
		}
					
	}



}
