/*
 * Runs the export as a standalone program. It configures log4j from a relative ini path, parses
 * the arguments, merges RiskEngine.ini into the shared GestoreProperties and copies its keys into
 * GestoreDataFeed's static settings. GestoreDataFeedTmd then loads and serializes the data. After
 * that, GestoreInizializzazione tears down and reinitializes and GestoreTmd is requested again,
 * which is logged as a reread attempt. loadIni must precede leggiParametri, because that step only
 * reads what the merge added, and both must precede carica. The exit status is 1 for help, 2 for a
 * RiskEngineException and 3 for any other exception.
 */
package eltavan.riskEngine.tmd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import eltavan.riskEngine.GestoreInizializzazione;
import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.Parametri;
import eltavan.riskEngine.rischio.supplier.GestoreDataFeed;
import eltavan.riskEngine.tmd.supplier.GestoreDataFeedTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;
import eltavan.utility.InitException;
import eltavan.utility.RiskEngineException;

public class MainExportTmd {

    static Logger logger = Logger.getLogger(MainExportTmd.class);
    public static String help = "MainExport [-dat <nome file>}]  [-log <nome file>}]  [-?";

    public static void main(String[] args) {
        //Settaggio dei logger
        PropertyConfigurator.configure(PATHFILE_TRACE_INI);

        try {
            Parametri param = GestoreInizializzazione.elaboraParametriStandard(args);
            // A help request prints the usage string and ends the process with status 1, before
            // any ini file is read.
            if(param.isHelp()){
                System.out.println(help);
                System.exit(1);
            }

            // lettura del file RiskEngine.ini
            loadIni();
            leggiParametri();

            GestoreDataFeedTmd gest = new GestoreDataFeedTmd();
            // Loading and then serializing happen on the same instance, in this order.
            gest.carica(); 
            gest.serializza();

            logger.info("I PARAMETRI DI ESPORTAZIONE SONO STATI LETTI DAL FILE " +
                    PATH_FILE_INI + " - " +
                    "IMPORT PATH = " + GestoreDataFeed.getImportPath() + " - " +
                    "FILE INIT = " + GestoreDataFeed.getFileInit() + " - " +
                    "FILE INIT INDICI = " + GestoreDataFeed.getFileInitIndici() + " - " +
                    "FILE SCENARI = " + GestoreDataFeed.getFileScenari() + " - " +
                    "FILE SCENARI INDICI = " + GestoreDataFeed.getFileScenariIndici() + " - " +
                    "FILE SENSITIVITY = " + GestoreDataFeed.getFileSensitivity() + " - " +
                    "FILE STRUMENTI = " + GestoreDataFeed.getFileStrumenti() + " - " +
                    "FILE STRUMENTI NON COPERTI = " + GestoreDataFeed.getFileStrumentiNonCoperti() + " - " +
                    "FILE FATTORI SPURI = " + GestoreDataFeed.getFileSpuri() + " - " +
                    "FILE COSTITUENTS = " + GestoreDataFeed.getFileCostituents() + " - " +
                    "FILE ANAGRAFICHE = " + GestoreDataFeed.getFileAnagrafiche() + " - " +
                    "FILE SERIALIZZATO = " + GestoreDataFeed.getFullFileNameDat() + " - " +
                    "FILE SERIALIZZATO INDICI = " + GestoreDataFeed.getExportPath() + GestoreDataFeed.getExportFileIndici());

            logger.info("Tentativo di rilettura...");

            // The export has already finished at this point, yet an exception from the teardown,
            // re-init or getInstance below still ends the process with status 2 or 3.
            GestoreInizializzazione.cleanUpAll();

            GestoreInizializzazione.init();

            GestoreTmd.getInstance();

        } catch (RiskEngineException ree) {
            // For RiskEngineException only a summary line is logged, while the generic branch
            // below also logs the exception with its stack trace. The distinct statuses 2 and 3
            // let a caller tell the two cases apart.
            logger.error("ESPORTAZIONE TERMINATA CON ERRORI");
            System.exit(2);
        } catch (Exception e) {
            logger.error(e, e);
            logger.error("ESPORTAZIONE TERMINATA CON ERRORI");
            System.exit(3);
        }

    }
    
    /**
     * Copies each expected key from GestoreProperties into the matching GestoreDataFeed static
     * setter. Unlike InizializzazioneTmd, there is no null check and no CONF_PATH prefix, so a
     * missing key reaches the setter as whatever getProperty returns for it.
     */
    private static void leggiParametri(){
	    //Lettura dati da inizializzatore
		//directory di esportazione per il file .dat del Risk Engine
		GestoreDataFeed.setExportPath(GestoreProperties.getInstance().getProperty("exportPath"));
		GestoreDataFeed.setExportFile(GestoreProperties.getInstance().getProperty("exportFile"));

		//file init
		GestoreDataFeed.setFileInit(GestoreProperties.getInstance().getProperty("fileInit"));
		//file scenari
		GestoreDataFeed.setFileScenari(GestoreProperties.getInstance().getProperty("fileScenari"));
		//file sensitivity
		GestoreDataFeed.setFileSensitivity(GestoreProperties.getInstance().getProperty("fileSensitivity"));
		//file strumenti
		GestoreDataFeed.setFileStrumenti(GestoreProperties.getInstance().getProperty("fileStrumenti"));
		//file anagrafiche
		GestoreDataFeed.setFileAnagrafiche(GestoreProperties.getInstance().getProperty("fileAnagrafiche"));
		//file strumenti  non coperti
		GestoreDataFeed.setFileStrumentiNonCoperti(GestoreProperties.getInstance().getProperty("fileStrumentiNonCoperti"));
		//file fattori spuri
		GestoreDataFeed.setFileSpuri(GestoreProperties.getInstance().getProperty("fileSpuri"));
		//file costituenti indici
		GestoreDataFeed.setFileCostituents(GestoreProperties.getInstance().getProperty("fileCompIndici"));
		//directory di importazione
		GestoreDataFeed.setImportPath(GestoreProperties.getInstance().getProperty("importPath"));
		
    // The two legacy flags are only tested for presence; their values are never read and they only
    // produce a warning.
    if (GestoreProperties.getInstance().getProperty("generaIndiceTitoli")!=null){
			   logger.warn("Parametro generaIndiceTitoli deprecato. Il sistema procede alla generazione automatica degli indici sui fattori.");
		}
		   if (GestoreProperties.getInstance().getProperty("generaIndiceFattori")!=null){
			   logger.warn("Parametro generaIndiceFattori deprecato. Il sistema procede alla generazione automatica delgi indici sui titoli.");
		   }

		// Only logs the settings just copied; no state changes here.
		logger.info("I PARAMETRI DI ESPORTAZIONE SONO STATI LETTI DAL FILE " +
				    PATH_FILE_INI + " - " +
				    "IMPORT PATH = " + GestoreDataFeed.getImportPath() + " - " +
				    "FILE INIT = " + GestoreDataFeed.getFileInit() + " - " +
				    "FILE INIT INDICI = " + GestoreDataFeed.getFileInitIndici() + " - " +
				    "FILE SCENARI = " + GestoreDataFeed.getFileScenari() + " - " +
				    "FILE SCENARI INDICI = " + GestoreDataFeed.getFileScenariIndici() + " - " +
				    "FILE SENSITIVITY = " + GestoreDataFeed.getFileSensitivity() + " - " +
				    "FILE STRUMENTI = " + GestoreDataFeed.getFileStrumenti() + " - " +
				    "FILE STRUMENTI NON COPERTI = " + GestoreDataFeed.getFileStrumentiNonCoperti() + " - " +
				    "FILE FATTORI SPURI = " + GestoreDataFeed.getFileSpuri() + " - " +
                    "FILE COSTITUENTS = " + GestoreDataFeed.getFileCostituents() +
                    " - " + "FILE ANAGRAFICHE = " + GestoreDataFeed.getFileAnagrafiche() +
					" - " + "EXPORT FILE = " + GestoreDataFeed.getFullFileNameDat() +
					" - " + "EXPORT FILE INDICI = " + GestoreDataFeed.getExportFileIndici());
	}
    
    /**
     * Reads RiskEngine.ini into a fresh Properties and merges it with putAll, so keys in the file
     * overwrite same-named entries already in GestoreProperties and all other entries stay.
     */
    private static void loadIni() throws RiskEngineException {
        logger.info("Lettura " + PATH_FILE_INI + " cominciata.");

        Properties ini = new Properties();

        // try-with-resources closes the stream whether or not load throws.
        try (FileInputStream fis = new FileInputStream(PATH_FILE_INI)) {
            ini.load(fis);

            GestoreProperties.getInstance().getProperties().putAll(ini);

        } catch (FileNotFoundException fnfe) {
            // This catch has to come before the IOException one: FileNotFoundException is its
            // subclass, so listing it second would make it unreachable and fail to compile.
            throw new InitException(
                    logger, 0, "File non trovato: " +  PATH_FILE_INI, fnfe);
        } catch (IOException ioe) {
            throw new InitException(
                    logger, 0, "IO: Errore durante l'accesso al file " + PATH_FILE_INI, ioe
            );

        }
    }

    /**
     * Both paths are relative to the working directory and use the platform separator, for example
     * ini\RiskEngine.ini on Windows.
     */
    final static String PATHFILE_TRACE_INI = "ini" + File.separator + "RiskEngineLog.ini";
	final static String PATH_FILE_INI = "ini" + File.separator + "RiskEngine.ini";
}
