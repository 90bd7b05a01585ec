/*
 * Sends XML requests 22 and 25 through the same parse, process and write path as
 * EsempioRichiesta.rispondi and checks the TMD parts of the answers. Checks are on fragments and
 * order of the output text, so element order matters. The last test drives Richiesta25 as its own
 * iterator over the portfolios it collects.
 */
package eltavan.riskEngine.tmd.xmlIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import eltavan.riskEngine.EsempioRichiesta;
import eltavan.riskEngine.tmd.MotoreAvviato;
import eltavan.riskEngine.tmd.model.PtfTmd;
import eltavan.riskEngine.tmd.model.Richiesta22;
import eltavan.riskEngine.tmd.model.Richiesta25;
import eltavan.riskEngine.xmlIO.XMLReader;

public class RichiestaXmlTest extends MotoreAvviato {

	private static String rispondi(XMLReader reader, String xml) throws Exception {
		return EsempioRichiesta.rispondi(reader, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void richiesta22() throws Exception {
		String risposta = rispondi(Richiesta22.getXMLReader(), "<richiesta22><costoSostenibile>3</costoSostenibile><ptf>"
				+ "<aggregazione><descrizione>A</descrizione>"
				+ "<saldo><codice>IT0003</codice><ctv>300</ctv></saldo></aggregazione>"
				+ "<saldo><codice>IT0001</codice><ctv>100</ctv></saldo></ptf></richiesta22>");
		assertTrue(risposta, risposta.startsWith("<messaggio><richiesta22><ptf>"));
		assertTrue(risposta, risposta.contains("<saldo><codice>IT0003</codice><ctv>300</ctv><misureTmd><TMD>3</TMD><isIlliquido>1</isIlliquido>"));
		assertTrue(risposta, risposta.contains("</saldo><statistiche>"));
		// Portfolio TMD 2.25 = (3·300 + 0·100) / 400, written after the statistics, and the input
		// costoSostenibile is echoed back as 3.0.
		assertTrue(risposta, risposta.contains("</statistiche><misureTmd><TMD>2.25</TMD>"));
		assertTrue(risposta, risposta.endsWith("<costoSostenibile>3.0</costoSostenibile></richiesta22></messaggio>"));
	}

	@Test
	public void richiesta25() throws Exception {
		String risposta = rispondi(Richiesta25.getXMLReader(), "<richiesta25>"
				+ "<ptf><idPtf>P1</idPtf><saldo><codice>IT0003</codice><ctv>300</ctv></saldo></ptf>"
				+ "<ptf><idPtf>P2</idPtf><saldo><codice>IT0004</codice><ctv>100</ctv></saldo></ptf></richiesta25>");
		// Each portfolio in a request 25 is answered on its own: P1 gets TMD 3 and P2 TMD 4, with
		// empty var and isr elements before the TMD.
		assertTrue(risposta, risposta.startsWith("<messaggio><richiesta25><ptf><idPtf>P1</idPtf><misure>"));
		assertTrue(risposta, risposta.contains("<isr></isr><TMD>3</TMD>"));
		assertTrue(risposta, risposta.contains("<ptf><idPtf>P2</idPtf><misure><var></var><isr></isr><TMD>4</TMD>"));
	}

	@Test
	public void iterazioneDiRichiesta25() {
		Richiesta25 richiesta = new Richiesta25();
		PtfTmd[] ptfs = { new PtfTmd(), new PtfTmd(), new PtfTmd() };
		for (PtfTmd ptf : ptfs) {
			richiesta.setPtf(ptf);
			richiesta.addPtf();
		}
		// Two full passes each visit all 3 portfolios in insertion order, so every for-each starts
		// again from the first.
		for (int giro = 0; giro < 2; giro++) {
			int i = 0;
			for (Richiesta25 ric : richiesta) {
				assertSame(ptfs[i++], ric.getPtf());
			}
			assertEquals(3, i);
		}
		// remove drops the portfolio just returned
		richiesta.iterator().next();
		// remove drops ptfs[0], the one next just returned, and iteration goes on from ptfs[1].
		// Removing after ptfs[2] leaves nothing more.
		richiesta.remove();
		assertSame(ptfs[1], richiesta.next().getPtf());
		assertSame(ptfs[2], richiesta.next().getPtf());
		richiesta.remove();
		assertFalse(richiesta.hasNext());
	}
}
