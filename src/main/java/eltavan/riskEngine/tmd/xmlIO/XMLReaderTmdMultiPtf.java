/*
 * Extends the TMD reader to read richiesta25 requests that carry several portfolios. Closing a ptf
 * element adds a portfolio to the request, and closing an idPtf element stores the identifier as
 * the description of the request's current portfolio.
 */
package eltavan.riskEngine.tmd.xmlIO;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import eltavan.riskEngine.tmd.model.Richiesta25;
import eltavan.riskEngine.var.dataObject.PTF;
import eltavan.riskEngine.xmlIO.XMLValore;

/**
 * Classe che implementa il parser di documenti XML per la lettura di richieste contenenti
 * più portafogli
 * 
 */
public class XMLReaderTmdMultiPtf extends XMLReaderTmd {
		
	@Override
	public void startElement(String uri, String localName, String qname,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qname, attributes);
		if (localName.equals("richiesta25")) {
			isRichiestaVar = true;
			richiesta = new Richiesta25();
		}		
	}

	@Override
	public void endElement(String uri, String localName, String qname, XMLValore valore)
			throws SAXException {
		super.endElement(uri, localName, qname, valore);
		// Both branches cast the request to Richiesta25, so they assume a richiesta25 root was
		// opened earlier.
		if (localName.equals("ptf")) {
			((Richiesta25)getRichiesta()).addPtf();
		} else if (localName.equals("idPtf")) {
			PTF ptf = ((Richiesta25)getRichiesta()).getPtf();
			// Skips the identifier when the request has no current portfolio.
			if (ptf != null)
				ptf.setDescrizione(valore.getString());
		}
	}
	
}
