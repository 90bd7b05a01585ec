/*
 * Request with code 24 on the Richiesta23 flow, wired to the TMD supplier, XML reader and XML
 * writer, and carrying a sustainable cost.
 */
package eltavan.riskEngine.tmd.model;

import eltavan.riskEngine.isr.model.Richiesta23;
import eltavan.riskEngine.supplier.Supplier;
import eltavan.riskEngine.tmd.supplier.SupplierTmd;
import eltavan.riskEngine.tmd.xmlIO.XMLReaderTmd;
import eltavan.riskEngine.tmd.xmlIO.XMLWriterTmd;
import eltavan.riskEngine.xmlIO.XMLReader;
import eltavan.riskEngine.xmlIO.XMLWriter;

public class Richiesta24 extends Richiesta23{

    public static final String COD="24";
    @Override
    public String getCod(){
        return COD;
    }

    /**
     * Unlike Richiesta22, no default is applied here: the value stays null until
     * setCostoSostenibile is called.
     */
    private Double costoSostenibile;


    public Supplier getSupplier(){
        return new SupplierTmd();
    }

    public XMLWriter getXMLWriter() {
        return new XMLWriterTmd();
    }

    public static XMLReader getXMLReader(){
        return new XMLReaderTmd();
    }

    public PtfTmd getPtfTmd() {
        return (PtfTmd)getPtf();
    }

    public Double getCostoSostenibile() {
        return costoSostenibile;
    }

    public void setCostoSostenibile(Double costoSostenibile) {
        this.costoSostenibile = costoSostenibile;
    }


}
