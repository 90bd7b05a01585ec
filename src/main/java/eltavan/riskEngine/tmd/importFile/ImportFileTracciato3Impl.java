/*
 * Loads TitoloTmd records from a parsed file. For each row after the first, it reads a code and
 * eight values, updates the titolo GestoreTmd already holds or a new one, and registers it in the
 * TMD data feed's titolo map. Any exception within a row is logged and that row is skipped, and
 * the loop continues.
 */
package eltavan.riskEngine.tmd.importFile;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.importFile.AbstractImportFile;
import eltavan.riskEngine.tmd.model.TitoloTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;

public class ImportFileTracciato3Impl extends AbstractImportFile {
	static Logger logger =  Logger.getLogger(ImportFileTracciato3Impl.class);
	
	/**
	 * Read once when the class loads. When the property is absent, elabora falls back to
	 * yyyy-MM-dd.
	 */
	static String dataFormat=GestoreProperties.getInstance().getProperty("dataFormatImportFileTraccParz"); 
	
	
	public void elabora(String[][] fileContent) {
		
		
		if (fileContent == null) return ;
		
		if (dataFormat == null)
			dataFormat = "yyyy-MM-dd";
		
		String[] riga = null;
		
		// la prima riga e' l'intestazione
		for (int i = 1; i < fileContent.length; i++) {
			riga = fileContent[i];
			
			// Messages use i+1 as a 1-based row number, so i=1 is reported as row 2.
			if (riga == null) {
				logger.error("Errore durante la lettura del file: "
						+ getFile().getAbsolutePath() + " alla riga "+(i+1)
						+ ": riga vuota");	
				continue;
			}
			
			// Every field is parsed before updateTitolo runs, so a row that throws leaves an
			// existing titolo unchanged. That covers a bad number, a bad date, a null cell or too
			// few columns. The catch logs only the message, without the row number.
			try{
				String codiceTitolo=decodifica(riga[0]);
				
				if(codiceTitolo==null || codiceTitolo.length()==0)
					throw new IllegalArgumentException("Codice titolo nullo");
				
				TitoloTmd titolo=getTitoloTmd(codiceTitolo);
				
				// Columns 1, 2, 3 and 6 are divided by 100, so 150 becomes 1.5. Columns 4 and 5
				// are parsed as integers and column 7 is used as is.
				double costiEntrata=Double.valueOf(decodifica(riga[1])) /100;
				
				double costiUscita=Double.valueOf(decodifica(riga[2])) /100;

				double indicatoreLiq=Double.valueOf(decodifica(riga[3])) /100;
				
				int isTTM=Integer.valueOf(decodifica(riga[4]));
				
				int flagScadenza=Integer.valueOf(decodifica(riga[5]));
				
				double costiRicorrenti=Double.valueOf(decodifica(riga[6])) /100;
				
				double durata=Double.valueOf(decodifica(riga[7]));
				
				Date dataRiferimento=new SimpleDateFormat(dataFormat).parse(riga[8].trim());
				
				updateTitolo(codiceTitolo, titolo, costiEntrata, costiUscita, indicatoreLiq,
							 costiRicorrenti, isTTM, flagScadenza, durata,
							 dataRiferimento);
				
				// Registered under both getKey() and the code, so a lookup by either finds the
				// same object.
				GestoreTmd.getInstance().getDataFeedTmd().getTitoloPerCodiceMap()
					.put(titolo.getKey(),titolo);
				
				GestoreTmd.getInstance().getDataFeedTmd().getTitoloPerCodiceMap()
					.put(titolo.getCodTitolo(),titolo);

				
			}catch (Exception e) {
		        logger.error("Errore durante la lettura del file: " + e.getMessage());
			}
		}
					
	}

	/**
	 * Sets both the indicator and the ISIN to the row's code and tags the titolo with
	 * TitoloTmd.MODIFICATO_DA_TRACCIATO_BREVE.
	 */
	private void updateTitolo(String codiceTitolo, TitoloTmd titolo,
			double costiEntrata, double costiUscita, double indicatoreLiq,
			double costiRicorrenti, int isTTM, int flagScadenza,
			double durata, Date dataRiferimento) {
		titolo.setIndTitolo(codiceTitolo);
		titolo.setIsin(codiceTitolo);
		titolo.setFlagScadenza(flagScadenza);
		titolo.setCostiEntrata(costiEntrata);
		titolo.setCostiUscita(costiUscita);
		titolo.setCostiRicorrenti(costiRicorrenti);
		titolo.setIndicatoreLiquidita(indicatoreLiq);
		titolo.setIsTtm(isTTM);
		titolo.setDataRiferimento(dataRiferimento);
		titolo.setDurata(durata);
		titolo.setModificatoDaTracciato(TitoloTmd.MODIFICATO_DA_TRACCIATO_BREVE);
	}


	/**
	 * Returns the titolo GestoreTmd already holds for the code, to be updated in place, or else a
	 * new one carrying only the code.
	 */
	private TitoloTmd getTitoloTmd(String codiceTitolo) {
		TitoloTmd titolo=GestoreTmd.getInstance().getTitoloTmd(codiceTitolo);
			
		if(titolo==null){
			titolo=new TitoloTmd();
			titolo.setCodTitolo(codiceTitolo);
		}
		return titolo;
	}		

}
