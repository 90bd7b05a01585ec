/*
 * Builds a portfolio by hand and checks how PtfTmd and AggregazioneTmd weigh their saldi into TMD
 * measures and coverage. Saldi are resolved with trovaTitolo and nested under an aggregation or
 * added directly, then calcolaTutteMisureTmd computes every level. The coverage flags live in
 * GestoreRischio and GestoreProperties, so ripristina resets them and cleans up the risk module.
 */
package eltavan.riskEngine.tmd.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.After;
import org.junit.Test;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.MotoreAvviato;
import eltavan.riskEngine.var.ParametriCalcolo;

public class AggregazioneTmdTest extends MotoreAvviato {

	@After
	public void ripristina() {
		GestoreRischio.dettaglioCopertura = false;
		GestoreProperties.getInstance().getProperties().setProperty("usaTagCtvSeCoperto", "false");
		GestoreRischio.cleanUp();
	}

	/**
	 * trovaTitolo must run after the code is set, since it resolves the TMD security from it.
	 */
	static SaldoTmd saldo(String codice, double ctv) {
		SaldoTmd saldo = new SaldoTmd();
		saldo.setCodice(codice);
		saldo.setControvalore(ctv);
		saldo.trovaTitolo();
		return saldo;
	}

	/**
	 * Aggregation A: IT0003 (tmd 3, class 2) for 300 and IT0004 (tmd 4, class 3) for 100; then
	 * IT0001 (liquid) for 600 with a tag value of 900, and XX999, not in the TMD feed, for 200.
	 */
	private PtfTmd calcola() {
		AggregazioneTmd aggr = new AggregazioneTmd("A");
		aggr.add(saldo("IT0003", 300));
		aggr.add(saldo("IT0004", 100));
		PtfTmd ptf = new PtfTmd();
		ptf.add(aggr);
		SaldoTmd liquido = saldo("IT0001", 600);
		liquido.setValoreTagCtv(900);
		ptf.add(liquido);
		ptf.add(saldo("XX999", 200));
		ptf.calcolaTutteMisureTmd(new ParametriCalcolo(), 3);
		return ptf;
	}

	@Test
	public void mediePesateEClassi() {
		PtfTmd ptf = calcola();
		AggregazioneTmd aggr = (AggregazioneTmd) ptf.getAggregazioni().get(0);
		// Aggregation A: (3·300 + 4·100) / 400 = 1300 / 400 = 3.25.
		assertEquals(3.25, aggr.getMisureTmdAggregazione().getTmd(), 1e-9);
		// Exposure 300 + 100 + 600 = 1000: XX999 has no TMD security and adds nothing.
		assertEquals(1000, ptf.getEspTmd(), 1e-9);
		assertEquals(400, ptf.getEspTmdIlliquidi(), 1e-9);
		// Portfolio TMD 1300 / 1000 = 1.3, since IT0001 is liquid with TMD 0. Over illiquid
		// exposure alone it is 1300 / 400 = 3.25.
		assertEquals(1.3, ptf.getMisureTmdAggregazione().getTmd(), 1e-9);
		assertEquals(3.25, ptf.getMisureTmdAggregazione().getTmdIlliquidi(), 1e-9);

		Map<Integer, StrumentiClasse> classi = ptf.getMisureTmdAggregazione().getStrumClassi();
		// Class shares are of the 1000 exposure: class 0 holds 600 (0.6), class 2 holds 300 (0.3),
		// class 3 holds 100 (0.1). Class 1 is listed with no securities.
		assertEquals(5, classi.size());
		assertEquals(1, classi.get(0).getNumStrum());
		assertEquals(0.6, classi.get(0).getPercStrum(), 1e-9);
		assertEquals(1, classi.get(2).getNumStrum());
		assertEquals(0.3, classi.get(2).getPercStrum(), 1e-9);
		assertEquals(300, classi.get(2).getCtvStrum(), 1e-9);
		assertEquals(0.1, classi.get(3).getPercStrum(), 1e-9);
		assertEquals(0, classi.get(1).getNumStrum());
	}

	@Test
	public void coperturaConESenzaValoreTag() {
		// without usaTagCtvSeCoperto the covered saldi count their espTmd
		assertEquals(1000d / 1200, calcola().getMisureTmdAggregazione().getCoperturaPortafoglio(), 1e-9);
		// cleanUp between setting the key and recomputing runs the next calcola against a freshly
		// started risk module.
		GestoreProperties.getInstance().getProperties().setProperty("usaTagCtvSeCoperto", "true");
		GestoreRischio.cleanUp();
		// The covered IT0001 now counts its tag value 900: 300 + 100 + 900 = 1300 covered, over
		// 1300 + 200 = 1500.
		assertEquals(1300d / 1500, calcola().getMisureTmdAggregazione().getCoperturaPortafoglio(), 1e-9);
	}

	@Test
	public void dettaglioCopertura() {
		// With the flag off the detail is four zeros.
		assertArrayEquals(new double[4], calcola().getDettaglioCoperturaTMD(), 0);
		GestoreRischio.dettaglioCopertura = true;
		// no TMD security, tipoCopertura 3, 2, 0 (the child A weighs 400 of 1200)
		assertArrayEquals(new double[] { 200d / 1200, 0, 0, 600d / 1200 + 400d / 1200 }, calcola().getDettaglioCoperturaTMD(), 1e-9);
	}
}
