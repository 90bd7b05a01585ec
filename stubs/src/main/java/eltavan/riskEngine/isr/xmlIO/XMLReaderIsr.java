// Stand-in for the risk engine's class eltavan.riskEngine.isr.xmlIO.XMLReaderIsr.
package eltavan.riskEngine.isr.xmlIO;

import eltavan.riskEngine.xmlIO.XMLReader;

public class XMLReaderIsr extends XMLReader {
}
