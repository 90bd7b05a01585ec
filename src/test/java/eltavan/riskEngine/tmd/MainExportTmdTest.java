/*
 * Checks the TMD feed from its source files to the serialized feed, and whether the module can
 * start from it. The carica helper writes the class and security files into a temporary folder,
 * points GestoreDataFeedTmd at them and loads without serializing, so each test decides whether to
 * call serializza. Import path, export target and the CSAPerTitolo key are static, shared state,
 * so ripristina puts them back after every test.
 */
package eltavan.riskEngine.tmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.tmd.model.DataFeedTMD;
import eltavan.riskEngine.tmd.supplier.GestoreDataFeedTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;

public class MainExportTmdTest {

	/**
	 * Header row of PRAStrumHP.txt; carica prepends it to the given rows, so test rows only carry
	 * data. It has 17 columns and ends with dataEmissione.
	 */
	private static final String INTESTAZIONE = "indice;codice;isin;piazza;divisa;classe;tipo;isIlliquido;flagScadenza;costiEntrata;costiUscita;costiRicorrenti;indicatoreLiquidita;isTtm;durata;tmdFloor;dataEmissione\n";

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	/**
	 * Restores the default import folder and export target, and removes CSAPerTitolo, so later
	 * tests and classes see the shipped feed again.
	 */
	@After
	public void ripristina() {
		GestoreDataFeedTmd.setImportPath("importFile/");
		GestoreDataFeedTmd.setExportFileArgs(null);
		GestoreProperties.getInstance().getProperties().remove("CSAPerTitolo");
	}

	@Test
	public void esportaERileggeIlFeed() throws Exception {
		// Deletes any leftover default export first, so the assertFalse below shows that -dat
		// redirected the write and is not fooled by an earlier run.
		new File("exportFile/riskEngineTmd.dat").delete();
		File dat = new File(cartella.getRoot(), "altro.dat");
		MainExportTmd.main(new String[] {"-dat", dat.getPath()});
		assertFalse(new File("exportFile/riskEngineTmd.dat").exists());

		DataFeedTMD feed = GestoreDataFeedTmd.getDataFeed(dat.getPath());
		// The written feed read back directly: 4 classes and 5 securities, with entry costs
		// reachable by the full code.piazza.divisa.classe key.
		assertEquals(4, feed.getClassiTmd().size());
		assertEquals(5, feed.getTitoloMap().size());
		assertEquals(0.02, feed.getTitoloPerCodiceMap().get("IT0002.MI.EUR.150").getCostiEntrata(), 1e-12);
		// re-read from altro.dat through the module's start: ttm from the engine's cut-off 2026-11-30
		assertEquals(3, GestoreTmd.getInstance().getTitoloTmd("IT0003").getTtm(), 1e-9);
		assertEquals(6.5, GestoreTmd.getInstance().getTitoloTmd("IT0002").getTtm(), 1e-2);
	}

	/**
	 * With -dat naming a file that does not exist, cleanUp forces a fresh start and getInstance
	 * must refuse to run without a feed.
	 */
	@Test(expected = IllegalStateException.class)
	public void senzaFeedIlModuloNonParte() {
		GestoreDataFeedTmd.setExportFileArgs(new File(cartella.getRoot(), "assente.dat").getPath());
		GestoreTmd.cleanUp();
		GestoreTmd.getInstance();
	}

	private GestoreDataFeedTmd carica(String classi, String titoli) throws Exception {
		scrivi("ClassiHP.txt", classi);
		scrivi("PRAStrumHP.txt", INTESTAZIONE + titoli);
		// The trailing separator matches the default "importFile/" that ripristina restores.
		GestoreDataFeedTmd.setImportPath(cartella.getRoot().getPath() + File.separator);
		GestoreDataFeedTmd.setExportFileArgs(new File(cartella.getRoot(), "feed.dat").getPath());
		GestoreDataFeedTmd gest = new GestoreDataFeedTmd();
		gest.carica();
		return gest;
	}

	private void scrivi(String nome, String testo) throws IOException {
		try (FileWriter writer = new FileWriter(new File(cartella.getRoot(), nome))) {
			writer.write(testo);
		}
	}

	@Test
	public void chiaviRipetuteEDurataOltreSoglia() throws Exception {
		// Class code 0 appears twice: the first row ("Uno") is kept and "Uno bis" is ignored,
		// leaving 2 classes. Index 1 also repeats, and A1, the first, wins.
		GestoreDataFeedTmd gest = carica("0;1;1;Uno\n1;5;2;Due\n0;1;1;Uno bis\n",
				"1;A1;I1;MI;EUR;150;O;1;0;0.01;0.01;0;0;2;4;0;\n"
				+ "1;A2;I2;MI;EUR;150;O;1;0;0.01;0.01;0;0;2;4;0;\n"
				+ "2;A3;I3;MI;EUR;150;O;1;0;0.01;0.01;0;0;1;5;0;\n"
				+ "3;A4;I4;MI;EUR;150;O;1;0;0.01;0.01;0;0;0;5;0;\n");
		DataFeedTMD feed = gest.getDatafeed();
		assertEquals(2, feed.getClassiTmd().size());
		assertEquals("Uno", feed.getClassiTmd().get(0).getDescrizione());
		assertEquals("A1", feed.getTitoloMap().get("1").getCodTitolo());
		// durata at the top class limit: dropped for isTtm 1, kept for isTtm 0
		assertNull(feed.getTitoloMap().get("2"));
		assertEquals(5, feed.getTitoloMap().get("3").getDurata(), 0);
		// With these rows serializza writes no feed.dat.
		gest.serializza();
		assertFalse(new File(cartella.getRoot(), "feed.dat").exists());
	}

	@Test
	public void erroriBloccantiFermanoLaSerializzazione() throws Exception {
		// A single valid row serializes, and deleting the file both checks that it exists and
		// clears it for the next two cases.
		String riga = "1;A1;I1;MI;EUR;150;O;1;0;0.01;0.01;0;0;2;4;0;\n";
		carica("0;5;1;Uno\n", riga).serializza();
		assertTrue(new File(cartella.getRoot(), "feed.dat").delete());

		// Second row has an empty codice; nothing is written.
		carica("0;5;1;Uno\n", riga + "2;;I2;MI;EUR;150;O;1;0;0.01;0.01;0;0;2;4;0;\n").serializza();
		assertFalse(new File(cartella.getRoot(), "feed.dat").exists());

		// Second row sets flagScadenza to 1 and leaves dataEmissione empty; nothing is written.
		carica("0;5;1;Uno\n", riga + "2;A2;I2;MI;EUR;150;O;1;1;0.01;0.01;0;0;2;4;0;\n").serializza();
		assertFalse(new File(cartella.getRoot(), "feed.dat").exists());
	}

	@Test
	public void costoSostenibilePerTitoloSoloConCSAPerTitolo() throws Exception {
		// An 18th column after the empty dataEmissione carries 2.5. It is read only when
		// CSAPerTitolo is "1" at load time, which is why the second carica follows setProperty.
		String titoli = "1;A1;I1;MI;EUR;150;O;1;0;0.01;0.01;0;0;2;4;0;;2.5\n";
		assertNull(carica("0;5;1;Uno\n", titoli).getDatafeed().getTitoloMap().get("1").getCostoSostenibile());
		GestoreProperties.getInstance().getProperties().setProperty("CSAPerTitolo", "1");
		assertEquals(2.5, carica("0;5;1;Uno\n", titoli).getDatafeed().getTitoloMap().get("1").getCostoSostenibile(), 0);
	}
}
