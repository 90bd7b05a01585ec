/*
 * Multi-portfolio variant of request 22 that keeps a list of PtfTmd and is its own Iterator and
 * Iterable. Each next() makes the next stored portfolio the current one and returns this same
 * request. addPtf stores whichever portfolio is current.
 */
package eltavan.riskEngine.tmd.model;

import java.util.ArrayList;
import java.util.Iterator;

import eltavan.riskEngine.tmd.xmlIO.XMLReaderTmdMultiPtf;
import eltavan.riskEngine.tmd.xmlIO.XMLWriterTmdMultiPtf;
import eltavan.riskEngine.xmlIO.XMLReader;
import eltavan.riskEngine.xmlIO.XMLWriter;

public class Richiesta25 extends Richiesta22 implements Iterator<Richiesta25>,Iterable<Richiesta25> {


    public static final String COD="25";
    @Override
    public String getCod() {
        return COD;
    }

    private ArrayList<PtfTmd> ptfs=new ArrayList<PtfTmd>();
    private int nextIndex=0;


    @Override
    public XMLWriter getXMLWriter() {
        return new XMLWriterTmdMultiPtf();
    }
    public static XMLReader getXMLReader(){
        return new XMLReaderTmdMultiPtf();
    }
    @Override
    public boolean hasNext() {
        return ptfs.size()>nextIndex;
    }

    @Override
    public Richiesta25 next() {
        setPtf(ptfs.get(nextIndex));
        nextIndex++;
        return this;
    }

    @Override
    public void remove() {
        // Removes the element last returned by next, so the following one is returned next.
        ptfs.remove(--nextIndex);
    }

    public void addPtf(){
        ptfs.add(getPtfTmd());
    }

    @Override
    public Iterator<Richiesta25> iterator() {
        nextIndex=0;
        return this;
    }
}
