/*
 * Checks how SaldoTmd finds its TMD security and derives the values it is measured on. The saldo
 * helper sets code, piazza, tipo and the fixed divisa and classe, then calls trovaTitolo, so the
 * lookup sees all key parts. Tests change GestoreRischio.gestioneNonCoperti and the shared feed
 * map, so ripristina resets the flag and cleans up the module.
 */
package eltavan.riskEngine.tmd.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Map;

import org.junit.After;
import org.junit.Test;

import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.MotoreAvviato;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;
import eltavan.riskEngine.var.ParametriCalcolo;

public class SaldoTmdTest extends MotoreAvviato {

	@After
	public void ripristina() {
		GestoreRischio.gestioneNonCoperti = 0;
		GestoreTmd.cleanUp();
	}

	private static SaldoTmd saldo(String codice, String piazza, String tipo) {
		SaldoTmd saldo = new SaldoTmd();
		saldo.setCodice(codice);
		saldo.setPiazza(piazza);
		saldo.setCodVal("EUR");
		saldo.setClasse("150");
		saldo.setTipo(tipo);
		saldo.trovaTitolo();
		return saldo;
	}

	@Test
	public void calcolaValori() {
		// IT0004 is nominal with a unit value of 1.02
		SaldoTmd nominaleCtv = saldo("IT0004", "MI", null);
		nominaleCtv.setControvalore(102);
		// 102 of ctv at 1.02 a unit gives 100 units as the request value, while tag and exposure
		// values stay at the ctv 102.
		assertEquals(100, nominaleCtv.getValoreRichiesta(), 1e-9);
		assertEquals(102, nominaleCtv.getValoreTagCtv(), 1e-9);
		assertEquals(102, nominaleCtv.getValoreEsp(), 1e-9);
		// Starting from the quantity works the other way: 100 units give 102 of tag value.
		SaldoTmd nominaleQta = saldo("IT0004", "MI", null);
		nominaleQta.setQuantita(100);
		assertEquals(100, nominaleQta.getValoreRichiesta(), 1e-9);
		assertEquals(102, nominaleQta.getValoreTagCtv(), 1e-9);

		SaldoTmd conCtv = saldo("IT0003", "MI", null);
		conCtv.setControvalore(300);
		assertEquals(300, conCtv.getValoreEsp(), 1e-9);
		conCtv.calcolaMisureTmd(new ParametriCalcolo(), 3);
		assertEquals(3, conCtv.getMisureTmdSaldo().getTmd(), 1e-9);
		// a security that is not nominal needs the ctv: values at zero, measures withheld
		SaldoTmd soloQta = saldo("IT0003", "MI", null);
		soloQta.setQuantita(300);
		assertEquals(0, soloQta.getValoreEsp(), 1e-9);
		soloQta.calcolaMisureTmd(new ParametriCalcolo(), 3);
		assertNull(soloQta.getMisureTmdSaldo());
		// the ctv given afterwards brings the measures back
		soloQta.setControvalore(300);
		soloQta.calcolaMisureTmd(new ParametriCalcolo(), 3);
		assertEquals(3, soloQta.getMisureTmdSaldo().getTmd(), 1e-9);
	}

	@Test
	public void esposizioneTmd() {
		SaldoTmd saldo = saldo("IT0003", "MI", null);
		// trovaTitolo is called again after setting the request value, which then becomes the
		// exposure, 80.
		saldo.setValoreRichiesta(80);
		saldo.trovaTitolo();
		assertEquals(80, saldo.getEspTmd(), 1e-9);
		saldo.setValoreTagCtv(70);
		assertEquals(70, saldo.getEspTmd(), 1e-9);
		// A negative ctv gives zero exposure, not a negative one.
		saldo.setControvalore(-50);
		assertEquals(0, saldo.getEspTmd(), 1e-9);
		SaldoTmd senzaTitolo = saldo("XX999", "MI", null);
		senzaTitolo.setControvalore(50);
		assertEquals(0, senzaTitolo.getEspTmd(), 1e-9);
	}

	@Test
	public void trovaTitoloPerChiaveCodiceEProxy() {
		Map<String, TitoloTmd> titoli = GestoreTmd.getInstance().getDataFeedTmd().getTitoloPerCodiceMap();
		TitoloTmd perChiave = new TitoloTmd();
		// A full key entry takes precedence for its own piazza, while an unknown piazza falls back
		// to the bare code.
		titoli.put("IT0003.XX.EUR.150", perChiave);
		assertSame(perChiave, saldo("IT0003", "XX", null).getTitoloTmd());
		assertSame(titoli.get("IT0003"), saldo("IT0003", "YY", null).getTitoloTmd());
		assertNotNull(titoli.get("IT0003"));

		TitoloTmd proxyO = new TitoloTmd();
		TitoloTmd proxyDefault = new TitoloTmd();
		titoli.put("SINT_PROXYGEN_O", proxyO);
		titoli.put("SINT_PROXYGEN_DEFAULT", proxyDefault);
		// An unknown code finds no proxy by default. With gestioneNonCoperti at 2 it takes the
		// proxy for its tipo ("O"), or the DEFAULT one when no proxy exists for the tipo ("Z").
		assertNull(saldo("XX999", "MI", "O").getTitoloTmd());
		GestoreRischio.gestioneNonCoperti = 2;
		assertSame(proxyO, saldo("XX999", "MI", "O").getTitoloTmd());
		assertSame(proxyDefault, saldo("XX999", "MI", "Z").getTitoloTmd());
	}
}
