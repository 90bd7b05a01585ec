// Stand-in for the risk engine's class eltavan.riskEngine.GestoreInizializzazione.
package eltavan.riskEngine;

import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.InizializzazioneTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;

public class GestoreInizializzazione {

	/**
	 * Reads -?, -batch T, -f F and -i F. -dat F and -log F name the engine's own files and are
	 * accepted without use; any other argument asks for the help.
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
			} else if ((args[i].equals("-dat") || args[i].equals("-log")) && valore != null) {
				i++;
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
