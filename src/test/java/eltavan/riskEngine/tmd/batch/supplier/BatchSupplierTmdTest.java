/*
 * Runs BatchSupplierTmd end to end on the shipped sample and reads its ';' separated output. One
 * batch type covers every security in the feed, with TMD columns after the engine's own. The other
 * reads a portfolio file and writes one file per level: .str for saldi, .aggr for aggregations,
 * .por for portfolios, plus a .fine marker.
 */
package eltavan.riskEngine.tmd.batch.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.Ostermiller.util.CSVParser;

import eltavan.riskEngine.tmd.MotoreAvviato;

public class BatchSupplierTmdTest extends MotoreAvviato {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@Test
	public void batchSuTuttiITitoli() throws Exception {
		File out = new File(cartella.getRoot(), "out.csv");
		BatchSupplierTmd.main(new String[] { "-batch", "ALL_95_TMD", "-f", out.getPath() });

		// The first row is the header, so the TMD columns are found by name and not by a fixed
		// index.
		String[][] righe = CSVParser.parse(new FileReader(out), ';');
		List<String> intestazione = Arrays.asList(righe[0]);
		int tmd = intestazione.indexOf("TMD");
		// The four TMD columns must be contiguous in this order; the later checks rely on tmd + 1,
		// + 2 and + 3.
		assertEquals(Arrays.asList("TMD", "TMDILLIQUIDI", "CLASSETMD", "COPERTURATMD"), intestazione.subList(tmd, tmd + 4));
		Map<String, String[]> perTitolo = new HashMap<String, String[]>();
		for (int i = 1; i < righe.length; i++) {
			// Every data row starts with the engine's cut-off date, and the second column holds
			// the security code used as the map key.
			assertEquals("20261130", righe[i][0]);
			perTitolo.put(righe[i][1], righe[i]);
		}
		// NONCOP is known as uncovered; TMDONLY is not in the engine's feed
		assertEquals(5, perTitolo.size());

		String[] illiquido = perTitolo.get("IT0003");
		// IT0003 is illiquid, so TMD and TMDILLIQUIDI are both 3, its class string includes class
		// 2 with 1 security at 100%, and coverage is 100.
		assertEquals("3", illiquido[tmd]);
		assertEquals("3", illiquido[tmd + 1]);
		assertTrue(illiquido[tmd + 2], illiquido[tmd + 2].contains("(2,Da 1 a 3 anni,1,100,100000.0)"));
		assertEquals("100", illiquido[tmd + 3]);
		String[] liquido = perTitolo.get("IT0001");
		assertEquals("0", liquido[tmd]);
		assertTrue(liquido[tmd + 2].startsWith("{(0,Titoli liquidi,1,100,100000.0),"));
		// ENGONLY is known to the engine but not to the TMD feed: TMD 0, class 0 with no
		// securities, coverage 0.
		String[] senzaTmd = perTitolo.get("ENGONLY");
		assertEquals("0", senzaTmd[tmd]);
		assertTrue(senzaTmd[tmd + 2].contains("(0,Titoli liquidi,0,0,0.0)"));
		assertEquals("0", senzaTmd[tmd + 3]);
	}

	private String[][] leggi(File file) throws Exception {
		return CSVParser.parse(new FileReader(file), ';');
	}

	@Test
	public void batchSuFilePortafogli() throws Exception {
		File ptf = cartella.newFile("ptf.csv");
		try (FileWriter writer = new FileWriter(ptf)) {
			// the last row's aggregation is not recognised: its saldo is left out, not its portfolio
			writer.write("1;R1;IT0003;A;MI;EUR;150;300;;;;O\n1;R1;IT0001;B;MI;EUR;150;100;;;;A\n1;R2;IT0004;A;MI;EUR;150;;1000;;;N\n"
					+ "1;R2;IT0001;;MI;EUR;150;100;;;;A\n");
		}
		String out = new File(cartella.getRoot(), "out").getPath();
		BatchSupplierTmd.main(new String[] { "-batch", "PTF_13", "-i", ptf.getPath(), "-f", out });

		assertTrue(new File(out + ".fine").exists());
		String[][] saldi = leggi(new File(out + ".str"));
		// The first saldo row carries the ctv 300, then TMD 3, then class 2 and its description.
		assertEquals(Arrays.asList("1_R1", "A", "IT0003", "300", "3", "1", "2", "Da 1 a 3 anni"), Arrays.asList(saldi[0]));
		// nominal security: 1000 units of 1.02
		assertEquals(Arrays.asList("1_R2", "A", "IT0004", "1020", "4", "1", "3", "Da 3 a 5 anni"), Arrays.asList(saldi[2]));
		String[] aggr = leggi(new File(out + ".aggr"))[0];
		assertEquals(Arrays.asList("1_R1", "A", "3", "3"), Arrays.asList(aggr).subList(0, 4));
		assertEquals("100", aggr[5]);
		String[][] portafogli = leggi(new File(out + ".por"));
		String[] por = portafogli[0];
		// Portfolio R1 totals 300 + 100 = 400. Its TMD is (3·300 + 0·100) / 400 = 2.25, and the
		// liquid class holds 100 of 400, or 25%.
		assertEquals(Arrays.asList("1_R1", "400", "2.25", "3"), Arrays.asList(por).subList(0, 4));
		assertTrue(por[4], por[4].contains("(0,Titoli liquidi,1,25,100.0)"));
		// Portfolio R2 totals only 1020: the IT0001 row with the empty aggregation adds nothing.
		assertEquals(Arrays.asList("1_R2", "1020"), Arrays.asList(portafogli[1]).subList(0, 2));
	}
}
