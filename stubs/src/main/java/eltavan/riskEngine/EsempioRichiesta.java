// Stand-in for the risk engine's request server: imports the TMD layouts and answers XML requests 22, 24 and 25.
package eltavan.riskEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.PropertyConfigurator;

import com.Ostermiller.util.CSVParser;

import eltavan.riskEngine.dataObject.Messaggio;
import eltavan.riskEngine.dataObject.RequestObject;
import eltavan.riskEngine.importFile.AbstractImportFile;
import eltavan.riskEngine.tmd.importFile.ImportFileTracciato3Impl;
import eltavan.riskEngine.tmd.importFile.ImportFileTracciatoParzialeBPImpl;
import eltavan.riskEngine.tmd.model.Richiesta22;
import eltavan.riskEngine.tmd.model.Richiesta24;
import eltavan.riskEngine.tmd.model.Richiesta25;
import eltavan.riskEngine.xmlIO.XMLOutputStream;
import eltavan.riskEngine.xmlIO.XMLReader;
import eltavan.utility.RiskEngineException;

/**
 * EsempioRichiesta [-tracciato3 FILE] [-tracciatoBP FILE] RICHIESTA.xml
 * Starts the engine, hands each import file (';' separated, header first) to its layout, then
 * reads the request, processes it and prints the answer.
 */
public class EsempioRichiesta {

	public static void main(String[] args) throws Exception {
		PropertyConfigurator.configure("ini" + File.separator + "RiskEngineLog.ini");
		boolean argomentiValidi = args.length % 2 == 1;
		for (int i = 0; argomentiValidi && i < args.length - 1; i += 2)
			argomentiValidi = args[i].matches("-tracciato(3|BP)");
		if (!argomentiValidi) {
			System.out.println("EsempioRichiesta [-tracciato3 <file>] [-tracciatoBP <file>] <richiesta.xml>");
			System.exit(1);
		}
		GestoreInizializzazione.init();
		for (int i = 0; i < args.length - 1; i += 2) {
			AbstractImportFile tracciato = args[i].equals("-tracciato3") ? new ImportFileTracciato3Impl() : new ImportFileTracciatoParzialeBPImpl();
			tracciato.setFile(new File(args[i + 1]));
			try (FileReader reader = new FileReader(args[i + 1])) {
				tracciato.elabora(CSVParser.parse(reader, ';'));
			}
		}

		// getXMLReader is static: the request's element, alone or inside <messaggio>, names the class to ask.
		File file = new File(args[args.length - 1]);
		XMLStreamReader radice = XMLInputFactory.newInstance().createXMLStreamReader(new StreamSource(file));
		String cod = "";
		while (!cod.startsWith("richiesta") && radice.hasNext())
			cod = radice.next() == XMLStreamReader.START_ELEMENT ? radice.getLocalName() : cod;
		radice.close();
		XMLReader reader = cod.equals("richiesta25") ? Richiesta25.getXMLReader()
				: cod.equals("richiesta24") ? Richiesta24.getXMLReader() : Richiesta22.getXMLReader();
		try (FileInputStream xml = new FileInputStream(file)) {
			System.out.println(rispondi(reader, xml));
		}
	}

	/**
	 * Reads the request with the given reader, processes it and gives the answer; an engine error
	 * is answered in its <errore>.
	 */
	public static String rispondi(XMLReader reader, InputStream xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(xml, reader);
		RequestObject richiesta = reader.getRichiesta();

		Messaggio messaggio = new Messaggio();
		messaggio.setRichiesta(richiesta);
		try {
			richiesta.getSupplier().processRequest(messaggio);
		} catch (RiskEngineException e) {
			messaggio.setErrore(e);
		}
		XMLOutputStream xmlOS = new XMLOutputStream();
		richiesta.getXMLWriter().appendMessaggio(messaggio, xmlOS);
		return xmlOS.toString();
	}
}
