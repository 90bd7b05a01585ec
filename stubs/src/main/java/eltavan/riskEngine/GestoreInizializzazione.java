// Stand-in for the risk engine's class eltavan.riskEngine.GestoreInizializzazione.
package eltavan.riskEngine;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.InizializzazioneTmd;
import eltavan.riskEngine.tmd.supplier.GestoreDataFeedTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;

public class GestoreInizializzazione {

	/**
	 * Reads -?, -batch T, -f F and -i F. -dat F names the serialized TMD feed to write and read;
	 * -log F also writes the log into F. Any other argument asks for the help.
	 */
	public static Parametri elaboraParametriStandard(String[] args) {
		Parametri param = new Parametri();
		for (int i = 0; i < args.length; i++) {
			String valore = i + 1 < args.length ? args[i + 1] : null;
			if (args[i].equals("-batch") && valore != null) {
				param.tipoBatch = args[++i];
			} else if (args[i].equals("-f") && valore != null) {
				param.nomeFileOutput = args[++i];
			} else if (args[i].equals("-i") && valore != null) {
				param.nomeFileInput = args[++i];
			} else if (args[i].equals("-dat") && valore != null) {
				GestoreDataFeedTmd.setExportFileArgs(args[++i]);
			} else if (args[i].equals("-log") && valore != null) {
				FileAppender log = new FileAppender();
				log.setFile(args[++i]);
				log.setLayout(new PatternLayout("%d{HH:mm:ss} %-5p %c{1} - %m%n"));
				log.activateOptions();
				Logger.getRootLogger().addAppender(log);
			} else {
				param.help = true;
			}
		}
		return param;
	}

	/**
	 * The market-risk module comes first: the TMD module reads its securities and cut-off date.
	 */
	public static void init() {
		GestoreRischio.getInstance();
		new InizializzazioneTmd().init();
	}

	public static void cleanUpAll() {
		GestoreRischio.cleanUp();
		GestoreTmd.cleanUp();
	}
}
