/*
 * Writes responses to richiesta25 requests with several portfolios. The tag set loaded from the
 * customTagRichiesta25 property replaces the inherited one when it is present. A message contains
 * an optional error followed by the request. Each portfolio is written as its identifier plus a
 * single misure element that combines the VaR, ISR, TMD and statistics blocks.
 */
package eltavan.riskEngine.tmd.xmlIO;

import java.util.Set;

import eltavan.riskEngine.dataObject.Messaggio;
import eltavan.riskEngine.dataObject.RequestObject;
import eltavan.riskEngine.tmd.model.PtfTmd;
import eltavan.riskEngine.tmd.model.Richiesta25;
import eltavan.riskEngine.var.dataObject.Aggregazione;
import eltavan.riskEngine.xmlIO.XMLOutputStream;
import eltavan.utility.RiskEngineException;

/**
 * Classe che implementa il parser di documenti XML per la scrittura di risposte relative a richieste contenenti
 * più portafogli
 * 
 */
public class XMLWriterTmdMultiPtf extends XMLWriterTmd {

    /**
     * Loaded once at class initialisation and shared by all instances; null leaves the inherited
     * tagToAppend in place.
     */
    private static Set<String> tagToAppendRic25Default = caricaCustomTag("customTagRichiesta25");
   
    public XMLWriterTmdMultiPtf() {
        super();
        if (tagToAppendRic25Default != null){
            tagToAppend = tagToAppendRic25Default;
        }
    }

    public void appendMessaggio(Messaggio messaggio, XMLOutputStream xmlOS) throws RiskEngineException {
        xmlOS.append("<messaggio>");
        // The error block, when present, precedes the request inside messaggio.
        if (messaggio.getErrore() != null) {
            appendErrore(messaggio.getErrore(), xmlOS);
        }
        appendRichiesta(messaggio.getRichiesta(), xmlOS);
        xmlOS.append("</messaggio>");
        
    }
    
    @Override
    public void appendRichiesta(RequestObject richiesta, XMLOutputStream xmlOS) {
        // Only Richiesta25 is written; any other request code produces nothing.
        if (richiesta.getCod().equals(Richiesta25.COD)) {
            appendRichiesta25((Richiesta25)richiesta, xmlOS);
        }

    }
    
    private void appendRichiesta25(Richiesta25 richiesta25, XMLOutputStream xmlOS) {
        xmlOS.append("<richiesta25>");
        // The request is iterable over Richiesta25 items, each contributing one portfolio to the
        // output.
        for (Richiesta25 ric : richiesta25) {
            appendPtf(ric.getPtf(), xmlOS);
        }
        xmlOS.append("</richiesta25>");
    }

    @Override
    protected void fillPtf(Aggregazione ptf, XMLOutputStream xmlOS) {
        // Replaces the parent implementation without calling super, so only the identifier and the
        // combined measures are written for each portfolio.
        PtfTmd ptfTmd = (PtfTmd)ptf;
        xmlOS.append("<idPtf>" + encode(trim(ptfTmd.getDescrizione()))
                + "</idPtf>");
        appendMisure(xmlOS, ptfTmd);
    }

    /**
     * Each block is skipped when null. TMD fields come through fillMisureTmd, which has no
     * misureTmd wrapper, so they sit directly inside misure.
     */
    private void appendMisure(XMLOutputStream xmlOS, PtfTmd ptfTmd) {
        xmlOS.append("<misure>");
        if (ptfTmd.getMisure() != null)
            fillMisure(ptfTmd.getMisure(), xmlOS);
        if (ptfTmd.getMisureIsrAggregazione() != null)
            fillMisureIsr(ptfTmd.getMisureIsrAggregazione(), xmlOS);
        if (ptfTmd.getMisureTmdAggregazione() != null)
            fillMisureTmd(ptfTmd.getMisureTmdAggregazione(), xmlOS);
        if (ptfTmd.getStatistiche() != null)
            fillStat(ptfTmd.getStatistiche(), xmlOS);
        xmlOS.append("</misure>");
    }
    
}
