// Stand-in for the risk engine's class eltavan.riskEngine.xmlIO.XMLReader.
package eltavan.riskEngine.xmlIO;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import eltavan.riskEngine.dataObject.RequestObject;
import eltavan.riskEngine.isr.model.Richiesta21;
import eltavan.riskEngine.var.dataObject.Aggregazione;
import eltavan.riskEngine.var.dataObject.PTF;
import eltavan.riskEngine.var.dataObject.Richiesta03;
import eltavan.riskEngine.var.dataObject.Saldo;

/**
 * SAX reader of a request. The module's reader creates the request at its opening tag; this one
 * fills it: parameters, file names, and the portfolio tree (ptf, nested aggregazione, saldo),
 * built through the factories creaPtf, creaAggregazione and creaSaldo. A saldo is looked up in
 * the feed and attached when it closes. Elements are matched on their local name.
 */
public class XMLReader extends DefaultHandler {

	protected boolean isRichiestaVar;
	protected boolean isRichiesta03;
	protected RequestObject richiesta;
	protected Saldo lastSaldo;

	private Deque<Aggregazione> nodi = new ArrayDeque<Aggregazione>();
	private StringBuilder testo = new StringBuilder();

	public RequestObject getRichiesta() {
		return richiesta;
	}

	@Override
	public void startElement(String uri, String localName, String qname, Attributes attributes) throws SAXException {
		testo.setLength(0);
		if (localName.equals("ptf")) {
			PTF ptf = creaPtf();
			((Richiesta03) richiesta).setPtf(ptf);
			nodi.push(ptf);
		} else if (localName.equals("aggregazione")) {
			Aggregazione aggr = creaAggregazione();
			nodi.peek().add(aggr);
			nodi.push(aggr);
		} else if (localName.equals("saldo")) {
			lastSaldo = creaSaldo();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		testo.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qname) throws SAXException {
		String valore = testo.toString().trim();
		testo.setLength(0);
		endElement(uri, localName, qname, new XMLValore(valore));
	}

	public void endElement(String uri, String localName, String qname, XMLValore valore) throws SAXException {
		if (lastSaldo != null) {
			if (localName.equals("codice"))
				lastSaldo.setCodice(valore.getString());
			else if (localName.equals("piazza"))
				lastSaldo.setPiazza(valore.getString());
			else if (localName.equals("divisa"))
				lastSaldo.setCodVal(valore.getString());
			else if (localName.equals("classe"))
				lastSaldo.setClasse(valore.getString());
			else if (localName.equals("tipo"))
				lastSaldo.setTipo(valore.getString());
			else if (localName.equals("valore"))
				lastSaldo.setValoreRichiesta(valore.getDouble());
			else if (localName.equals("saldo")) {
				lastSaldo.trovaTitolo();
				nodi.peek().add(lastSaldo);
				lastSaldo = null;
			}
		} else if (localName.equals("alfa")) {
			((Richiesta03) richiesta).getParametriCalcolo().setAlfa(valore.getDouble());
		} else if (localName.equals("tipologiaRaggruppamento")) {
			((Richiesta21) richiesta).setTipologiaRaggruppamento(valore.getString());
		} else if (localName.equals("tipoTracciato")) {
			((Richiesta03) richiesta).setTipoTracciato(valore.getString());
		} else if (localName.equals("fileIn")) {
			((Richiesta03) richiesta).setFileIn(valore.getString());
		} else if (localName.equals("fileOut")) {
			((Richiesta03) richiesta).setFileOut(valore.getString());
		} else if (localName.equals("descrizione")) {
			nodi.peek().setDescrizione(valore.getString());
		} else if (localName.equals("ptf") || localName.equals("aggregazione")) {
			nodi.pop();
		}
	}

	protected PTF creaPtf() {
		return new PTF();
	}

	protected Aggregazione creaAggregazione() {
		return new Aggregazione();
	}

	protected Saldo creaSaldo() {
		return new Saldo();
	}
}
