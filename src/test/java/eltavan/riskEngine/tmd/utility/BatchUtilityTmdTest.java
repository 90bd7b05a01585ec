/*
 * Checks where BatchUtilityTmd writes TMD values in portfolio and saldo rows and how many columns
 * it reserves. The batch helper builds a one-saldo portfolio of IT0003 for 300, runs risk
 * measures, statistics and TMD measures in that order, and returns an anonymous subclass that sets
 * tipoVola in its initializer. Column counts depend on tipoVola and on
 * GestoreRischio.dettaglioCopertura, which ripristina turns off again.
 */
package eltavan.riskEngine.tmd.utility;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.MotoreAvviato;
import eltavan.riskEngine.tmd.model.PtfTmd;
import eltavan.riskEngine.tmd.model.SaldoTmd;
import eltavan.riskEngine.var.ParametriCalcolo;

public class BatchUtilityTmdTest extends MotoreAvviato {

	private PtfTmd ptf;
	private SaldoTmd saldo;

	@After
	public void ripristina() {
		GestoreRischio.dettaglioCopertura = false;
	}

	private BatchUtilityTmd batch(final int vola) {
		saldo = new SaldoTmd();
		saldo.setCodice("IT0003");
		saldo.setControvalore(300);
		saldo.trovaTitolo();
		ptf = new PtfTmd();
		ptf.add(saldo);
		ptf.calcolaTutteMisureRischio(new ParametriCalcolo());
		ptf.calcolaStatistiche();
		ptf.calcolaTutteMisureTmd(new ParametriCalcolo(), 3);
		return new BatchUtilityTmd() {
			{
				tipoVola = vola;
			}
		};
	}

	@Test
	public void colonneTmdDopoQuelleDelMotore() {
		// the stand-in engine's portfolio row has 2 columns, its saldo row 4
		BatchUtilityTmd batch = batch(0);
		assertEquals(6, batch.getNMisurePtf());
		String[] riga = batch.creaRiga(batch.getNMisurePtf());
		batch.fillDelimitatoPtf(riga, ptf, "R");
		// After the engine's two columns, index 2 holds the TMD 3 and index 5 the coverage 100.
		assertEquals("3", riga[2]);
		assertEquals("100", riga[5]);

		batch = batch(2);
		riga = batch.creaRiga(batch.getNMisureSaldo());
		// With tipoVola 2 the saldo row grows to 9 columns, its TMD at index 5 and the class
		// description last.
		assertEquals(9, riga.length);
		batch.fillDelimitatoTitoli(saldo, "R", "A", riga);
		assertEquals("3", riga[5]);
		assertEquals("Da 1 a 3 anni", riga[8]);
	}

	@Test
	public void colonneDiDettaglioCopertura() {
		GestoreRischio.dettaglioCopertura = true;
		BatchUtilityTmd batch = batch(1);
		String[] riga = batch.creaRiga(batch.getNMisurePtf());
		// The coverage detail adds a column to the portfolio row, giving 8, and fills it as a
		// braced list.
		assertEquals(8, riga.length);
		batch.fillDelimitatoPtf(riga, ptf, "R");
		assertEquals("{0,0,100}", riga[7]);
		riga = batch.creaRiga(batch.getNMisureSaldo());
		batch.fillDelimitatoTitoli(saldo, "R", "A", riga);
		// The saldo row gains a detail value after its measures; aggregation rows hold 4 engine
		// columns plus 2.
		assertEquals("1", riga[9]);
		assertEquals(4 + 2, batch.getNMisureAggr());
	}
}
