// Stand-in for the risk engine's class eltavan.riskEngine.rischio.supplier.GestoreRischio.
package eltavan.riskEngine.rischio.supplier;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import com.Ostermiller.util.CSVParser;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.rischio.DatiTitolo;
import eltavan.riskEngine.rischio.Titolo;
import eltavan.riskEngine.var.IParametriCalcolo;
import eltavan.riskEngine.var.ParametriCalcolo;

/**
 * The market-risk module (PRA v.2): the cut-off date from fileInit and the securities from
 * fileStrumenti, both under importPath.
 */
public class GestoreRischio {

	static Logger logger = Logger.getLogger(GestoreRischio.class);

	public static boolean dettaglioCopertura = Boolean.valueOf(GestoreProperties.getInstance().getProperty("dettaglioCopertura"));
	public static int gestioneNonCoperti = Integer.parseInt(GestoreProperties.getInstance().getProperty("gestioneNonCoperti", "0"));
	public static int configurazioneBeneficio = Integer.parseInt(GestoreProperties.getInstance().getProperty("configurazioneBeneficio", "0"));

	private static GestoreRischio instance;

	private boolean usaTagCtvSeCoperto = Boolean.valueOf(GestoreProperties.getInstance().getProperty("usaTagCtvSeCoperto"));
	private DataFeed dataFeed;
	private Map<String, Titolo> titoliPerCodice = new HashMap<String, Titolo>();

	/**
	 * fileStrumenti: a header, then codice;piazza;divisa;classe;tipo;valoreEsp;nonCopertoConosciuto;costituenti.
	 * Each security is kept under its code and under its key.
	 */
	private GestoreRischio() {
		String fileInit = GestoreDataFeed.getImportPath() + GestoreDataFeed.getFileInit();
		String fileStrumenti = GestoreDataFeed.getImportPath() + GestoreDataFeed.getFileStrumenti();
		try (BufferedReader init = new BufferedReader(new FileReader(fileInit));
				FileReader strumenti = new FileReader(fileStrumenti)) {
			dataFeed = new DataFeed(new PraInit(new SimpleDateFormat("yyyy-MM-dd").parse(init.readLine().trim())));
			String[][] righe = CSVParser.parse(strumenti, ';');
			for (int i = 1; i < righe.length; i++) {
				String[] riga = righe[i];
				Titolo titolo = new Titolo(riga[0], riga[4], Double.parseDouble(riga[5]), "1".equals(riga[7]),
						new DatiTitolo(riga[1], riga[2], riga[3], "1".equals(riga[6])));
				titoliPerCodice.put(titolo.getCodice(), titolo);
				titoliPerCodice.put(titolo.getKey(), titolo);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Errore durante la lettura del feed del rischio " + fileInit + ", " + fileStrumenti + ": " + e, e);
		}
		logger.info("Feed del rischio caricato: data di cut-off " + getInit().getData());
	}

	public static synchronized GestoreRischio getInstance() {
		if (instance == null) {
			instance = new GestoreRischio();
		}
		return instance;
	}

	public static void cleanUp() {
		instance = null;
	}

	/**
	 * The synthesis is the higher of the two coverage types.
	 */
	public static int getTipoCoperturaSint(int tipoCopSaldo, int tipoCopTmd) {
		return Math.max(tipoCopSaldo, tipoCopTmd);
	}

	public boolean isUsaTagCtvSeCoperto() {
		return usaTagCtvSeCoperto;
	}

	public DataFeed getDataFeed() {
		return dataFeed;
	}

	public PraInit getInit() {
		return dataFeed.getPraInit();
	}

	public Titolo getTitolo(String codice) {
		return titoliPerCodice.get(codice);
	}

	public Map<String, Titolo> getTitoliPerCodice() {
		return titoliPerCodice;
	}

	public IParametriCalcolo getParametriCalcoloDefault() {
		return new ParametriCalcolo();
	}
}
