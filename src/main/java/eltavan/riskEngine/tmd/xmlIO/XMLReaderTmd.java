/*
 * A SAX handler that extends the ISR reader for TMD requests. Opening richiesta22 or richiesta24
 * creates the matching request object. Closing tags fill the TMD fields of the current holding and
 * the sustainable cost of the request. The three factory overrides make the parent build TMD model
 * objects, which the casts in endElement rely on.
 */
package eltavan.riskEngine.tmd.xmlIO;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import eltavan.riskEngine.isr.xmlIO.XMLReaderIsr;
import eltavan.riskEngine.tmd.model.AggregazioneTmd;
import eltavan.riskEngine.tmd.model.PtfTmd;
import eltavan.riskEngine.tmd.model.Richiesta22;
import eltavan.riskEngine.tmd.model.Richiesta24;
import eltavan.riskEngine.tmd.model.SaldoTmd;
import eltavan.riskEngine.var.dataObject.Aggregazione;
import eltavan.riskEngine.var.dataObject.PTF;
import eltavan.riskEngine.var.dataObject.Saldo;
import eltavan.riskEngine.xmlIO.XMLValore;

/**
 * Classe che implementa il parser di documenti XML per l'input
 * 
 */
public class XMLReaderTmd extends XMLReaderIsr {
	
	@Override
	public void startElement(String uri, String localName, String qname,
			Attributes attributes) throws SAXException {
		// The parent runs first, so for these two tags the request created here replaces any
		// request the parent set.
		super.startElement(uri, localName, qname, attributes);
		if (localName.equals("richiesta22")) {
			isRichiestaVar = true;
			richiesta = new Richiesta22();
		}
		if (localName.equals("richiesta24")) {
			isRichiestaVar = true;
			// Only richiesta24 also raises isRichiesta03.
			isRichiesta03 = true;
			richiesta = new Richiesta24();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qname, XMLValore valore)
			throws SAXException {
		super.endElement(uri, localName, qname, valore);
		if (localName.equals("ctv")) {
			// Holding fields are set only while a holding is current; otherwise the value is
			// dropped.
			if (lastSaldo != null)
				((SaldoTmd) lastSaldo).setControvalore(valore.getDouble());
		} else if (localName.equals("qta")) {
			if (lastSaldo != null)
				((SaldoTmd) lastSaldo).setQuantita(valore.getDouble());
		} else if (localName.equals("costoSostenibile")) {
			((Richiesta22) richiesta).setCostoSostenibile(valore.getDouble());
		} else if (localName.equals("dataAcquisto")) {
			if (lastSaldo != null)
				((SaldoTmd) lastSaldo).setDataAcquisto(valore.getString());
		} else if (localName.equals("extraCollocamento")) {
			if (lastSaldo != null)
				((SaldoTmd) lastSaldo).setExtraCollocamento(valore.getInt());
		}

	}

	/**
	 * Factory used by the parent parser; returning the TMD subtype keeps the SaldoTmd, PtfTmd and
	 * AggregazioneTmd casts elsewhere valid.
	 */
	protected Aggregazione creaAggregazione() {
		return new AggregazioneTmd();
	}

	protected PTF creaPtf() {
		return new PtfTmd();
	}

	protected Saldo creaSaldo() {
		return new SaldoTmd();
	}

}
