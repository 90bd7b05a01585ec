/*
 * Builds a TMD data feed from two semicolon-delimited CSV files, one of TMD classes and one of
 * securities, checks each row, and saves the result with Java object serialization. It can also
 * read a saved feed back. carica() loads the classes first and the securities second, because
 * parsing a security reads the highest class level from the sorted class list. serializza() then
 * writes the feed only if the blocking-error counters filled during loading are all zero. File
 * names and folders are static and so are shared by every instance, while the feed and its
 * counters belong to each instance.
 */
package eltavan.riskEngine.tmd.supplier;

import com.Ostermiller.util.BadDelimiterException;
import com.Ostermiller.util.CSVParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.apache.log4j.Logger;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.tmd.model.ClasseTmd;
import eltavan.riskEngine.tmd.model.DataFeedTMD;
import eltavan.riskEngine.tmd.model.TitoloTmd;
import eltavan.utility.ImportException;
import eltavan.utility.InitException;
import eltavan.utility.RiskEngineException;

/**
 * Each instance holds one feed and its error counters. Nothing in this class resets the counters,
 * so calling carica twice on the same instance adds to the same feed and to the same totals.
 */
public class GestoreDataFeedTmd {

	/**
	 * All log lines and every exception built here use this logger. setLogger can replace it for
	 * the whole class.
	 */
	static Logger 				logger = Logger.getLogger(GestoreDataFeedTmd.class);

	/**
	 * Starts as an empty feed that the load methods append to. importDatafeed and setDatafeed
	 * replace it as a whole.
	 */
	private DataFeedTMD 		datafeed = new DataFeedTMD();

	/**
	 * Lettura dei dati del datafeed 
	 */
	private static String 		importPath = "importFile/";
	private static String 		exportFile = "riskEngineTmd.dat";
	/**
	 * When this is non-null it overrides exportPath plus exportFile as the full name of the
	 * serialized file (see getFullFileNameDat).
	 */
	private static  String 		exportFileArgs;
	private static String 		exportPath = "exportFile/";
	/**
	 * Read from getImportPath() + fileTitolo by plain string joining, so importPath must end with
	 * a separator.
	 */
	private static String 		fileTitolo = "PRAStrumHP.txt";
	private static String 		fileClassiTmd = "ClassiHP.txt";
	
	private static final String VALOREVUOTO = "";
	
	//controlli
	private static final int 	DIMENSIONE_STANDARD = 17;
	/**
	 * Only the getter and setter touch this value; loading does not update it.
	 */
	private int 				numeroTitoli;
	/**
	 * Counts security rows dropped for an empty code. Any non-zero value blocks serializza.
	 */
	private int 				codTitoloNullo;
	/**
	 * Counts security rows dropped because the issue date is missing or does not parse while
	 * flagScadenza is 1. Any non-zero value blocks serializza.
	 */
	private int 				dataEmissioneErrata;
	/**
	 * Counts security rows dropped because isTtm is non-zero and the duration reaches the top
	 * class threshold. Any non-zero value blocks serializza.
	 */
	private int 				durataErrata;

	/**
	 * Importa il datafeed serializzato dal file restituito da getFullFileNameDat(),
	 * aggiornando l'attributo datafeed con il risultato dell'importazione.
	 * 
	 * @throws ImportException
	 */
	public void importDatafeed() throws ImportException {
		logger.info("Importazione dal file serializzato "+getFullFileNameDat()+" cominciata.");
		// The try-with-resources closes the file stream even when reading the object fails.
		try (FileInputStream fis = new FileInputStream(getFullFileNameDat())) {
			// Building the object stream reads the serialization header. An empty or
			// non-serialized file therefore fails here with an IOException and gets the message in
			// the second catch.
			ObjectInputStream ois = new ObjectInputStream(fis);
			// importDataFeed closes the object stream on success; the file stream is closed
			// however the reading ends.
			importDataFeed(ois);
		} catch (FileNotFoundException fnfe) {
			// This catch must stay before the IOException catch, since FileNotFoundException is a
			// subclass of IOException.
			throw new ImportException(logger, 0, "Errore durante l'importazione del DataFeed:" +
					" file " + getFullFileNameDat() + " non trovato", fnfe);
		} catch (IOException ioe) {
			throw new ImportException(logger, 0, "IO: Errore stream object durante l'importazione del" +
					" DataFeed", ioe);
		}
	}

	/**
	 * Legge dallo stream l'oggetto serializzato e lo imposta come datafeed.
	 * 
	 * @throws ImportException
	 */
	private void importDataFeed(ObjectInputStream ois) throws ImportException {
		try{
			// The feed is replaced only if reading and the cast both succeed. A file holding
			// another type throws an unchecked ClassCastException that is not wrapped here.
			setDatafeed((DataFeedTMD) ois.readObject());
			ois.close();
			logger.info("Importazione dal file serializzato "+getFullFileNameDat()+" completata.");
		} catch (ClassNotFoundException cnfe) {
			throw new ImportException(logger, 0,"Impossibile leggere dal file "+getFullFileNameDat()+" " +
					"l'oggetto serializzato GestoreDataFeed", cnfe);
		} catch (IOException e) {
			throw new ImportException(logger, 0, "IO: Errore stream object durante l'importazione del" +
					" DataFeed", e);
		}
	}

	/**
	 * Public entry point for building the feed from the CSV files.
	 */
	public void carica() throws RiskEngineException {
		caricaFeed();
	}

	/**
	 * Carica dai file di importazione le classi TMD e i titoli.
	 * 
	 * @throws RiskEngineException
	 */
	private void caricaFeed() throws RiskEngineException {

		// The order matters: loadTitolo takes its duration threshold from the last element of the
		// sorted class list, so the classes must already be loaded.
		loadClassiTmd();
		loadTitolo();

		logger.info("Inizializzazione scenari indici cominciata ...");

	}

	/**
	 * There is no header line, so every line becomes a class. Columns 0 to 3 are the lower level,
	 * the upper level, the numeric class code and the description. Each row goes through
	 * creaClasse and then a duplicate-code check before it is added, and the list is sorted at the
	 * end.
	 */
	private void loadClassiTmd() throws RiskEngineException {
		String rigaCSV[];
		int righe = 0;
		
		// The try-with-resources closes the reader however parsing ends.
		try (FileReader reader = new FileReader(getImportPath()+fileClassiTmd)) {
			CSVParser csvParser = new CSVParser(reader, ';');
			rigaCSV = null;
			boolean chiaveViolata = false;

			// getLine returns null at end of file, which ends the loop.
			while ((rigaCSV = csvParser.getLine()) != null) {
				// Incremented before use and with no header, so righe equals the physical line
				// number quoted in the error messages.
				righe++;
				chiaveViolata = false;
				// creaClasse returns null when the code is missing or not numeric. Such a row is
				// skipped without touching any blocking counter.
				ClasseTmd classeTmd = creaClasse(decodifica(rigaCSV[0]), decodifica(rigaCSV[1]), decodifica(rigaCSV[2]),
						decodifica(rigaCSV[3]), righe);

				if (classeTmd != null) {
					// Linear scan of the classes already accepted. The first occurrence of a code
					// wins: with codes 3, 5, 3 the list keeps 3 and 5, and the third row is logged
					// as a duplicate.
					for (ClasseTmd cl : datafeed.getClassiTmd())
						if (cl.getCodClasseTmd() == classeTmd.getCodClasseTmd()) {
							logger.error("Errore durante la lettura del file "+ getImportPath() +getFileClassiTmd()+" alla riga "
									+ righe + ": la chiave (classeTmd): " + classeTmd.getCodClasseTmd()
									+ " \ufffd ripetuta");
							chiaveViolata = true;
						}
					if (!chiaveViolata)
						datafeed.getClassiTmd().add(classeTmd);
				}

			}
			
			//collections sort per poter ordinare le classi cosi'da poter 
			//correttamente individuare il minimo e il massimo
			Collections.sort(datafeed.getClassiTmd());
			// The count includes rows that were rejected.
			logger.info("Lettura del file "+ getImportPath() + fileClassiTmd +" completata (" + righe + " righe).");
		} catch (FileNotFoundException fnfe) {
			throw new RiskEngineException(logger, 0,"File non trovato: " + getImportPath() + fileClassiTmd, fnfe);
		} catch (IOException ioe) {
			throw new RiskEngineException(logger, 0,"IO: Errore durante l'accesso al file "+ getImportPath() + fileClassiTmd, ioe);
		} catch (BadDelimiterException bde) {
			// CSVParser raises this when the delimiter character it was given is not usable.
			throw new InitException(logger, 0, "IO: Errore durante l'impostazione del carattere delimitatore del CSV", bde);
		} catch (NumberFormatException nfe){
			throw new InitException(logger, 0,"Errore nel formato dei dati nel file " +fileClassiTmd+
					" alla riga " + righe , nfe);
		}

	}

	/**
	 * Only a bad class code aborts the row by returning null. A bad lower or upper level is just
	 * logged, and the class is still returned with that level left unset.
	 */
	private ClasseTmd creaClasse(String livelloMin, String livelloMax, String classeTmd, String descr, int righe){
		ClasseTmd classe = new ClasseTmd();
		
		try {
			classe.setCodClasseTmd(Integer.valueOf(decodifica(classeTmd)));
		} catch (NullPointerException npe) {
			logger.error("Errore durante la lettura del file "+ getImportPath() + getFileClassiTmd() +" alla riga "
					+ righe + ": il valore della chiave classeTmd \ufffd nullo");
			return null;
		} catch (NumberFormatException nfe) {
			logger.error("Errore durante la lettura del file "+ getImportPath() + getFileClassiTmd() +" alla riga "
					+ righe + ": il valore della chiave classeTmd non \ufffd espresso in formato numerico");
			return null;
		}
		
		try {
			// Double.valueOf trims surrounding whitespace, so " 2.5 " is accepted as a level.
			// Integer.valueOf on the code does not trim, so " 3 " there is rejected.
			classe.setLivelloMin(Double.valueOf(decodifica(livelloMin)));
		} catch (NullPointerException npe) {
			logger.error("Errore durante la lettura del file "+ getImportPath() + getFileClassiTmd() +" alla riga "
					+ righe + ": il valore di livelloMassimo della classeTmd " + classe.getCodClasseTmd()
					+ " \ufffd nullo");
		} catch (NumberFormatException nfe) {
			logger.error("Errore durante la lettura del file "+ getImportPath() + getFileClassiTmd() +" alla riga "
					+ righe + ": il valore di livelloMassimo della classeTmd " + classe.getCodClasseTmd()
					+ " non \ufffd espresso in formato numerico");
		}
		
		try {
			classe.setLivelloMax(Double.valueOf(decodifica(livelloMax)));
		} catch (NullPointerException npe) {
			logger.error("Errore durante la lettura del file "+ getImportPath() + getFileClassiTmd() +" alla riga "
					+ righe + ": il valore di livelloMassimo della classeTmd " + classe.getCodClasseTmd()
					+ " \ufffd nullo");
		} catch (NumberFormatException nfe) {
			logger.error("Errore durante la lettura del file "+ getImportPath() + getFileClassiTmd() +" alla riga "
					+ righe + ": il valore di livelloMassimo della classeTmd " + classe.getCodClasseTmd()
					+ " non \ufffd espresso in formato numerico");
		}
		
		// The description is stored without any check and may be null.
		classe.setDescrizione(decodifica(descr));
		
		return classe;
		
	}

	/**
	 * Skips the header line, then reads each security row. There are 17 standard columns, indexes
	 * 0 to 16, plus an optional column 17. A usable, unique index in column 0 and a non-empty code
	 * in column 1 are required. Problems in the other fields are logged, and only a bad issue date
	 * or an out-of-range duration drops the row and counts as blocking.
	 */
	private void loadTitolo() throws RiskEngineException {
		String rigaCSV[];
		int righe = 0;

		try (FileReader reader = new FileReader(getImportPath()+fileTitolo)) {
			CSVParser csvParser = new CSVParser(reader,';');
			rigaCSV = null;
			
			//skip header
			rigaCSV = csvParser.getLine();

			while ((rigaCSV = csvParser.getLine()) != null) {

				// Counts data rows only, so "riga 1" in a message is the second physical line of
				// the file.
				righe++;
				TitoloTmd titolo = new TitoloTmd();
				String indiceTitolo = decodifica(rigaCSV[0]);
				// A null or empty index drops the row with the error in the trailing else. It is
				// not counted as blocking.
				if (indiceTitolo != null && indiceTitolo.length()!=0){
					// The first row with a given index is kept. Later ones are logged and dropped
					// without being counted.
					if (datafeed.getTitoloMap().containsKey(indiceTitolo))
						logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "
								+ righe + ": la chiave (indiceTitolo): " + indiceTitolo + " \ufffd ripetuta");
					else{

						titolo.setIndTitolo(indiceTitolo);

						// With no code the row is counted in codTitoloNullo and skipped by
						// continue, so it never reaches the maps.
						if (decodifica(rigaCSV[1])!=null && decodifica(rigaCSV[1]).length()!=0)
							titolo.setCodTitolo(decodifica(rigaCSV[1]));
						else {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": codice del titolo nullo");
							codTitoloNullo++;
							continue;
						}

						// A missing ISIN, currency or type is logged, but the security is still
						// kept.
						if (decodifica(rigaCSV[2])!=null && decodifica(rigaCSV[2]).length()!=0)
							titolo.setIsin(decodifica(rigaCSV[2]));
						else
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": isin del titolo nullo");

						// Market and class text are stored as read, without validation.
						titolo.setPiazza(decodifica(rigaCSV[3]));

						
						if (decodifica(rigaCSV[4])!=null && decodifica(rigaCSV[4]).length()!=0)
							titolo.setDivisa(decodifica(rigaCSV[4]));
						else
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": divisa del titolo nullo");

						titolo.setClasse(decodifica(rigaCSV[5]));

						if (decodifica(rigaCSV[6])!=null && decodifica(rigaCSV[6]).length()!=0)
							titolo.setTipo(decodifica(rigaCSV[6]));
						else
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": tipo del titolo nullo");
						
						try {
							titolo.setIsIlliquido(Integer.valueOf(decodifica(rigaCSV[7])));
						} catch (NullPointerException npe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe + 
									": il valore di isIlliquido del titolo " + titolo.getIndTitolo() + " \ufffd nullo");
						} catch (NumberFormatException nfe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": il valore di isIlliquido del titolo " + titolo.getIndTitolo() + " non \ufffd espresso in formato numerico");
						}
						
						try {
							// Column 8 is stored as flagScadenza but is called flagEmissione in
							// the messages. Its value 1 makes the issue date in column 16
							// mandatory further down.
							titolo.setFlagScadenza(Integer.valueOf(decodifica(rigaCSV[8])));
						} catch (NullPointerException npe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe + 
									": il valore di flagEmissione del titolo " + titolo.getIndTitolo() + " \ufffd nullo");
						} catch (NumberFormatException nfe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": il valore di flagEmissione del titolo " + titolo.getIndTitolo() + " non \ufffd espresso in formato numerico");
						}

						try {
							titolo.setCostiEntrata(Double.valueOf(decodifica(rigaCSV[9])));
						} catch (NullPointerException npe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe + 
									": il valore di costiEntrata del titolo " + titolo.getIndTitolo() + " \ufffd nullo");
						} catch (NumberFormatException nfe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": il valore di costiEntrata del titolo " + titolo.getIndTitolo() + " non \ufffd espresso in formato numerico");
						}

						try {
							titolo.setCostiUscita(Double.valueOf(decodifica(rigaCSV[10])));
						} catch (NullPointerException npe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe + 
									": il valore di costiUscita del titolo " + titolo.getIndTitolo() + " \ufffd nullo");
						} catch (NumberFormatException nfe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": il valore di costiUscita del titolo " + titolo.getIndTitolo() + " non \ufffd espresso in formato numerico");
						}

						try {
							titolo.setCostiRicorrenti(Double.valueOf(decodifica(rigaCSV[11])));
						} catch (NullPointerException npe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe + 
									": il valore di costiRicorrenti del titolo " + titolo.getIndTitolo() + " \ufffd nullo");
						} catch (NumberFormatException nfe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": il valore di costiRicorrenti del titolo " + titolo.getIndTitolo() + " non \ufffd espresso in formato numerico");
						}

						try {
							titolo.setIndicatoreLiquidita(Double.valueOf(decodifica(rigaCSV[12])));
						} catch (NullPointerException npe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe + 
									": il valore di indicatoreLiquidita del titolo " + titolo.getIndTitolo() + " \ufffd nullo");
						} catch (NumberFormatException nfe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": il valore di indicatoreLiquidita del titolo " + titolo.getIndTitolo() + " non \ufffd espresso in formato numerico");
						}

						try {
							titolo.setIsTtm(Integer.valueOf(decodifica(rigaCSV[13])));
						} catch (NullPointerException npe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe + 
									": il valore di isTtm del titolo " + titolo.getIndTitolo() + " \ufffd nullo");
						} catch (NumberFormatException nfe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": il valore di isTtm del titolo " + titolo.getIndTitolo() + " non \ufffd espresso in formato numerico");
						}
						
						// Reads the upper level of the largest class in the sorted list. At least
						// one class must have loaded, because an empty list makes get(size - 1)
						// throw.
						double sogliaMaxClasseTmd = datafeed.getClassiTmd().get(
								datafeed.getClassiTmd().size() - 1).getLivelloMax();
						try {
							double durata = Double.valueOf(decodifica(rigaCSV[14]));
							// With a threshold of 30 and isTtm 1, a duration of 30 or more drops
							// the row and adds to durataErrata. With isTtm 0, a duration of 45 is
							// accepted.
							if (titolo.getIsTtm() != 0  && durata >= sogliaMaxClasseTmd) {
								logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo()
										+ " alla riga " + righe + ": il valore di durata del titolo " + titolo.getIndTitolo() + 
										" \ufffd uguale o superiore alla soglia massima delle classi TMD definite");
								durataErrata++;
								continue;
							}
							titolo.setDurata(durata);
						} catch (NullPointerException npe) {
							// A missing or non-numeric duration falls back to the threshold itself
							// and adds to no counter.
							titolo.setDurata(sogliaMaxClasseTmd);
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga " + righe + 
									": il valore di TTM del titolo " + titolo.getIndTitolo() + " \ufffd nullo");
						} catch (NumberFormatException nfe) {
							titolo.setDurata(sogliaMaxClasseTmd);
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga " + righe + 
									": il valore di TTM del titolo " + titolo.getIndTitolo() + " non \ufffd espresso in formato numerico");
						}

						try {
							titolo.setTmdFloor(Double.valueOf(decodifica(rigaCSV[15])));
						} catch (NullPointerException npe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe + 
									": il valore di tmdFloor del titolo " + titolo.getIndTitolo() + " \ufffd nullo");
						} catch (NumberFormatException nfe) {
							logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe +
									": il valore di tmdFloor del titolo " + titolo.getIndTitolo() + " non \ufffd espresso in formato numerico");
						}

						// Column 16 is read raw, without decodifica. There are four cases: a date
						// with flag 1 is parsed; a date with any other flag is ignored with a
						// warning; no date with flag 1 drops the row as blocking; no date with any
						// other flag does nothing.
						if (rigaCSV[16] != null && rigaCSV[16].length()!=0){
							if (titolo.getFlagScadenza() == 1) {
								try {
									// SimpleDateFormat is lenient by default, so an out-of-range
									// month or day rolls over instead of failing. Only text that
									// does not fit the pattern reaches the catch.
									Date dataEmissione = new SimpleDateFormat("yyyy-MM-dd").parse(rigaCSV[16]);
									titolo.setDataEmissione(dataEmissione);
								} catch (ParseException pe) {
									logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga " + righe + 
											": il valore di dataEmissione del titolo " + titolo.getIndTitolo() + " non \ufffd espresso nel formato yyyy-MM-dd");
									dataEmissioneErrata++;
									// A date that will not parse drops the security rather than
									// storing it without a date.
									continue;
								}
							}
							else
								logger.warn("Durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe + 
										": il valore di flagEmissione del titolo " + titolo.getIndTitolo() + " \ufffd 0, " +
										"quindi la dataEmissione non viene valorizzata");
						}
						else
							if (titolo.getFlagScadenza() == 1){
								logger.error("Errore durante la lettura del file " + getImportPath() + getFileTitolo() +" alla riga "+ righe + 
										": il valore di dataEmissione del titolo " + titolo.getIndTitolo() + " \ufffd nullo con un flagEmissione " +
										"uguale ad 1");
								dataEmissioneErrata++;
								continue;
							}
						
						//la colonna 17 e' quella del costo sostenibile: puo' non essere presente
						//e viene letta solo quando CSAPerTitolo == 1
						if(rigaCSV.length>DIMENSIONE_STANDARD && GestoreProperties.getInstance().getProperty("CSAPerTitolo")!=null && GestoreProperties.getInstance().getProperty("CSAPerTitolo").equals("1")){
							
								// The guard requires length > 17, meaning at least 18 fields, so
								// index 17 exists. The CSAPerTitolo property is read for every
								// row, and a 17-field row never reaches this point.
								try {
									// An empty value is only reported at debug level, and no
									// sustainable cost is set.
									if (rigaCSV[17] != null && rigaCSV[17].length()!=0){
										double csa = Double.valueOf(decodifica(rigaCSV[17]));
										titolo.setCostoSostenibile(csa);
									}else
										logger.debug("Valorizzazione di nulla alla colonna 17"+getImportPath() + getFileTitolo());
								} catch (NumberFormatException nfe) {
									logger
											.error("Errore durante la lettura del file "
													+ getImportPath()
													+ getFileTitolo()
													+ " alla riga "
													+ righe
													+ ": il valore del costo sostenibile del titolo "
													+ titolo.getIndTitolo()
													+ " non \ufffd espresso in formato numerico");
								}
							}

						// Every accepted security is indexed in three entries: by index, by
						// getKey() and by code. Two securities sharing a key or a code silently
						// overwrite each other in the per-code map, with no error logged.
						datafeed.getTitoloMap().put(titolo.getIndTitolo(), titolo);
						datafeed.getTitoloPerCodiceMap().put(titolo.getKey(), titolo);
						datafeed.getTitoloPerCodiceMap().put(titolo.getCodTitolo(), titolo);
					}
				}
				else
					logger.error("Errore durante la lettura del file "+ getImportPath() + getFileTitolo() +" alla riga "+ righe + 
							": indice del titolo nullo");

			}
			// The row count excludes the header but includes rejected rows.
			logger.info("Lettura del file "+ getImportPath() + fileTitolo +" completata (" + righe + " righe).");
		}catch (FileNotFoundException fnfe) {
			throw new RiskEngineException(logger, 0,"File non trovato: " + getImportPath() + fileTitolo, fnfe);
		} catch (IOException ioe) {
			throw new RiskEngineException(logger, 0,"IO: Errore durante l'accesso al file "+ getImportPath() + fileTitolo, ioe);
		} catch (BadDelimiterException bde) {
			throw new InitException(logger, 0, "IO: Errore durante l'impostazione del carattere delimitatore del CSV", bde);
		}catch (NumberFormatException nfe){
			throw new InitException(logger, 0,"Errore nel formato dei dati nel file " +fileTitolo +
					" alla riga " + righe , nfe);
		}

	}
	
	private void controllaDatiFeed() {

	}
	
	/**
	 * Interns non-null values, so repeated strings such as currency or market codes share one
	 * instance across the feed. Null passes through unchanged.
	 */
	private String decodifica(String valore){
		if (valore==null)
			return null;
		return valore.intern();
	}
	
	/**
	 * Serializzazione del datafeed
	 * 
	 * Perché la serializzazione venga effettuata il datafeed caricato deve aver superato dei controlli di integrità:
	 * 		- ogni titolo deve avere un codice
	 * 		- ogni titolo deve avere una data di emissione valida se l'attributo FlagEmissione è a 1
	 * 		- ogni titolo con isTTM diverso da 0 deve avere una durata inferiore alla soglia massima delle classi TMD
	 * 
	 * Solo se tutti i controlli vengono superati con successo viene effettuata la serializzazione;
	 * altrimenti la serializzazione non viene effettuata e gli errori vengono riportati nel log
	 * 
	 * @throws RiskEngineException
	 */
	public void serializza() throws RiskEngineException {

		// With codTitoloNullo 2 and the other two counters 0, this branch only logs and no file is
		// written. No exception is thrown, so a caller cannot tell from the method's outcome that
		// nothing was saved.
		if(codTitoloNullo!=0 || dataEmissioneErrata!=0 || durataErrata!=0)
		{
			String errorInfo = "Attenzione, la serializzazione del file "+ getFullFileNameDat()+ " non verr\ufffd effettuata per la presenza di errori bloccanti:";
			errorInfo += "\n " + codTitoloNullo + " errori relativi a codici del titolo nulli";
			errorInfo += "\n " + dataEmissioneErrata + " errori relativi a date emissione errate (nulle o in formato non corretto)";
			errorInfo += "\n " + durataErrata + " errori relativi a durate uguali o superiori alla soglia massima delle classi TMD";

			// The blocking summary is logged at info level.
			logger.info(errorInfo);

		}
		else serializzaDatafeed();

	}

	/**
	 * Scrive il datafeed serializzato sul file restituito da getFullFileNameDat().
	 * 
	 * @throws RiskEngineException
	 */
	private void serializzaDatafeed() throws RiskEngineException {
		logger.info("Serializzazione sul file "+getFullFileNameDat()+" cominciata.");
		// FileOutputStream truncates any existing file at this path before writing. The
		// try-with-resources closes it.
		try (FileOutputStream fos = new FileOutputStream(getFullFileNameDat())) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(datafeed);
			// Flushing before close makes sure the buffered object data reaches the file before
			// the success message.
			oos.flush();
			oos.close();
			logger.info("Serializzazione sul file "+getFullFileNameDat()+" completata.");
		} catch (FileNotFoundException fnfe) {
			throw new RiskEngineException(logger, 0,"File non trovato: " + getFullFileNameDat(), fnfe);
		} catch (IOException ioe) {
			throw new RiskEngineException(logger, 0,"IO: Errore durante l'accesso al file "+ getFullFileNameDat(), ioe);
		}
		
	}

	
	/**
	 * This static reader does not touch any instance feed or the configured file names. It reads
	 * the given path and returns a new object. Being synchronized, it locks on the class, so
	 * concurrent calls run one at a time. The last catch wraps anything else, such as a failed
	 * cast, into an ImportException.
	 */
	public static synchronized DataFeedTMD getDataFeed(String absolutFilePath) throws ImportException {

		DataFeedTMD dataFeed = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;

		try {
			logger.info("Importazione dal file serializzato "+absolutFilePath+" cominciata.");
			fis = new FileInputStream(absolutFilePath);
			ois = new ObjectInputStream(fis);
			dataFeed = (DataFeedTMD) ois.readObject();
		} catch (ClassNotFoundException cnfe) {
			throw new ImportException(logger, 0,"Impossibile leggere dal file "+absolutFilePath +"l'oggetto serializzato DataFeed", cnfe);
		} catch (FileNotFoundException fnfe) {
			throw new ImportException(logger, 0,"Errore durante l'importazione del DataFeed: file " + absolutFilePath + " non trovato", fnfe);
		} catch (IOException ioe) {
			throw new ImportException(logger, 0, "IO: Errore stream object durante l'importazione del DataFeed", ioe);
		} catch (Exception e) {
			throw new ImportException(logger, 0,	"Errore generale durante l'importazione del DataFeed", e);
		} finally {
			// Closing the object stream also closes the file stream, so the second close only
			// covers a failure while building ois. Errors from either close are ignored.
			if (ois!=null){
				try{
					ois.close();
				}catch(Exception e){}
			}
			if (fis!=null){
				try{
					fis.close();
				}catch(Exception e){}
			}
		}
		logger.info("Importazione dal file serializzato "+absolutFilePath+" completata.");
		return dataFeed;
	}
	
	
	/* Metodi get-set */
	
	/**
	 * @return Returns the full name of the serialized file.
	 */
	public static String getFullFileNameDat() {
		// A non-null exportFileArgs wins. Otherwise the name is exportPath plus exportFile, which
		// is "exportFile/riskEngineTmd.dat" unless changed.
		if (getExportFileArgs() != null)
			return getExportFileArgs();
		return getExportPath() + getExportFile();
	}

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Replaces the logger for all instances, including the one passed to every exception built
	 * afterwards.
	 */
	public static void setLogger(Logger logger) {
		GestoreDataFeedTmd.logger = logger;
	}

	public DataFeedTMD getDatafeed() {
		return datafeed;
	}

	/**
	 * @param datafeed The datafeed to set.
	 */
	public void setDatafeed(DataFeedTMD datafeed) {
		// Replaces the whole feed. The error counters are not changed, so serializza still
		// reflects the last CSV load.
		this.datafeed = datafeed;
	}
	

	/**
	 * @return Returns the path where the import files are located.
	 */
	public static String getImportPath() {
		return importPath;
	}

	/**
	 * @param importPath The path where the import files are located to set.
	 */
	public static void setImportPath(String importPath) {
		// Static, so the change applies to every later load by any instance.
		GestoreDataFeedTmd.importPath = importPath;
	}

	/**
	 * @return Returns the exportFile.
	 */
	public static String getExportFile() {
		return exportFile;
	}

	/**
	 * @param exportFile The exportFile to set.
	 */
	public static void setExportFile(String exportFile) {
		GestoreDataFeedTmd.exportFile = exportFile;
	}

	public static String getExportFileArgs() {
		return exportFileArgs;
	}

	public static void setExportFileArgs(String exportFileArgs) {
		// Once set, this value overrides exportPath and exportFile for both import and export.
		GestoreDataFeedTmd.exportFileArgs = exportFileArgs;
	}

	/**
	 * @return Returns the exportPath.
	 */
	public static String getExportPath() {
		return exportPath;
	}

	/**
	 * @param exportPath The exportPath to set.
	 */
	public static void setExportPath(String exportPath) {
		GestoreDataFeedTmd.exportPath = exportPath;
	}

	/**
	 * @return Returns the fileTitolo
	 */
	public static String getFileTitolo() {
		return fileTitolo;
	}
	
	/**
	 * @param fileTitolo The fileTitolo to set.
	 */
	public static void setFileTitolo(String fileTitolo) {
		GestoreDataFeedTmd.fileTitolo = fileTitolo;
	}

	
	/**
	 * @return Returns the fileClassiTmd
	 */
	public static String getFileClassiTmd() {
		return fileClassiTmd;
	}
	
	/**
	 * @param fileClassiTmd The fileClassiTmd to set.
	 */
	public static void setFileClassiTmd(String fileClassiTmd) {
		GestoreDataFeedTmd.fileClassiTmd = fileClassiTmd;
	}

	public static String getVALOREVUOTO() {
		return VALOREVUOTO;
	}

	/**
	 * Returns whatever setNumeroTitoli last stored, or 0 if it was never called, because loading
	 * does not count securities here.
	 */
	public int getNumeroTitoli() {
		return numeroTitoli;
	}

	public void setNumeroTitoli(int numeroTitoli) {
		this.numeroTitoli = numeroTitoli;
	}

}
