/*
 * Feeds rows to the two import layouts and checks that they change the running TMD module in
 * memory. Each layout gets a file for reference and a parsed table whose first row is a header.
 * The updated securities are then read back through GestoreTmd. cleanUp after each test drops the
 * imported changes, so later tests start from the exported feed again.
 */
package eltavan.riskEngine.tmd.importFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import eltavan.riskEngine.tmd.MotoreAvviato;
import eltavan.riskEngine.tmd.model.TitoloTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;

public class ImportFileTest extends MotoreAvviato {

	@After
	public void ripristina() {
		GestoreTmd.cleanUp();
	}

	@Test
	public void tracciato3() {
		ImportFileTracciato3Impl tracciato = new ImportFileTracciato3Impl();
		tracciato.setFile(new File("t3.csv"));
		// Row 1 skipped as header. Numeric cost columns arrive as percentages: "3" becomes 0.03
		// and "0.5" becomes 0.005.
		tracciato.elabora(new String[][] { { "codice" },
				{ "IT0002", "3", "2", "1", "0", "0", "0.5", "7", "2026-11-30" },
				{ "NUOVO", "x", "1", "0", "2", "0", "0", "2.5", "2026-11-30" },
				{ "NUOVO2", "1", "1", "0", "2", "0", "0", "2.5", "2026-11-30" } });

		TitoloTmd titolo = GestoreTmd.getInstance().getTitoloTmd("IT0002");
		// The update lands on the same object reachable by short code and by full key, so both
		// lookups change together.
		assertSame(titolo, GestoreTmd.getInstance().getTitoloTmd("IT0002.MI.EUR.150"));
		assertEquals(0.03, titolo.getCostiEntrata(), 1e-12);
		assertEquals(0.005, titolo.getCostiRicorrenti(), 1e-12);
		assertEquals(1, titolo.getModificatoDaTracciato());
		// NUOVO has "x" in a numeric column and is not added, while NUOVO2, otherwise alike, is.
		assertNull(GestoreTmd.getInstance().getTitoloTmd("NUOVO"));
		assertEquals(2.5, GestoreTmd.getInstance().getTitoloTmd("NUOVO2").getDurata(), 0);
	}

	@Test
	public void tracciatoParzialeBP() {
		ImportFileTracciatoParzialeBPImpl tracciato = new ImportFileTracciatoParzialeBPImpl();
		tracciato.setFile(new File("bp.csv"));
		// NUOVOBP is not in the feed and is created from the partial row; the IT0004 row leaves
		// its entry cost at 0.01.
		tracciato.elabora(new String[][] { { "codice" },
				{ "NUOVOBP", "5", "2", "", "2026-11-29" },
				{ "IT0004", "20000", "2", "", "" } });

		TitoloTmd titolo = GestoreTmd.getInstance().getTitoloTmd("NUOVOBP");
		assertEquals(0.03, titolo.getCostiEntrata(), 1e-12);
		assertEquals(0.02, titolo.getCostiUscita(), 1e-12);
		assertEquals(100, titolo.getDurata(), 0);
		assertEquals(1, titolo.getIsIlliquido());
		assertEquals(10, titolo.getTtm(), 0);
		assertEquals(0.01, GestoreTmd.getInstance().getTitoloTmd("IT0004").getCostiEntrata(), 1e-12);
	}
}
