/*
 * Request with code 22 for a single TMD portfolio. It plugs the TMD supplier, XML reader and XML
 * writer into the Richiesta21 flow and carries the sustainable cost used for the calculation.
 */
package eltavan.riskEngine.tmd.model;

import eltavan.riskEngine.isr.model.Richiesta21;
import eltavan.riskEngine.supplier.Supplier;
import eltavan.riskEngine.tmd.InizializzazioneTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;
import eltavan.riskEngine.tmd.supplier.SupplierTmd;
import eltavan.riskEngine.tmd.xmlIO.XMLReaderTmd;
import eltavan.riskEngine.tmd.xmlIO.XMLWriterTmd;
import eltavan.riskEngine.xmlIO.XMLReader;
import eltavan.riskEngine.xmlIO.XMLWriter;

public class Richiesta22 extends Richiesta21{

    public static final String COD="22";
    @Override
    public String getCod() {
        return COD;
    }

    /**
     * Starts at 0 and takes the GestoreTmd default only if TMD initialisation has already run when
     * the request is built.
     */
    private Double costoSostenibile=0d;

    public Richiesta22(){
        if (InizializzazioneTmd.isInit){
            costoSostenibile=GestoreTmd.getInstance().getCostoSostenibileDefault();
        }
    }


    public Supplier getSupplier(){
        return new SupplierTmd();
    }

    public XMLWriter getXMLWriter() {
        return new XMLWriterTmd();
    }

    /**
     * Static, so subclasses hide this method rather than override it.
     */
    public static XMLReader getXMLReader(){
        return new XMLReaderTmd();
    }

    /**
     * Casts the inherited portfolio; a ClassCastException follows if it is not a PtfTmd.
     */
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
