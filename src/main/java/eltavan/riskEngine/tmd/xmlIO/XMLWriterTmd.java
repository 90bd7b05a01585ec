/*
 * Extends the ISR XML writer with TMD content. appendRichiesta echoes a richiesta22 request. The
 * fill* overrides let the parent write its elements first and then append a misureTmd block for
 * portfolios, aggregations and holdings. Holdings may print ctv and qta in place of the standard
 * value. Each measure tag goes through checkAppendTag, so the configured tag set decides which
 * fields appear.
 */
package eltavan.riskEngine.tmd.xmlIO;

import eltavan.riskEngine.dataObject.RequestObject;
import eltavan.riskEngine.isr.xmlIO.XMLWriterIsr;
import eltavan.riskEngine.tmd.model.AggregazioneTmd;
import eltavan.riskEngine.tmd.model.MisureTmd;
import eltavan.riskEngine.tmd.model.MisureTmdAggregazione;
import eltavan.riskEngine.tmd.model.MisureTmdSaldo;
import eltavan.riskEngine.tmd.model.PtfTmd;
import eltavan.riskEngine.tmd.model.Richiesta22;
import eltavan.riskEngine.tmd.model.SaldoTmd;
import eltavan.riskEngine.tmd.model.StrumentiClasse;
import eltavan.riskEngine.var.dataObject.Aggregazione;
import eltavan.riskEngine.var.dataObject.Saldo;
import eltavan.riskEngine.xmlIO.XMLOutputStream;

/**
 * Classe che implementa la scrittura di documenti XML
 * 
 */
public class XMLWriterTmd extends XMLWriterIsr {
    
    /**
     * Only Richiesta22 is written; any other request code produces no output.
     */
    public void appendRichiesta(RequestObject richiesta, XMLOutputStream xmlOS) {
        if (richiesta.getCod().equals(Richiesta22.COD)) {
            appendRichiesta22((Richiesta22)richiesta, xmlOS);
        }

    }
    
    
    /**
     * Writes the portfolio, calculation parameters, grouping type and sustainable cost in that
     * order; the last two are concatenated unformatted.
     */
    private void appendRichiesta22(Richiesta22 richiesta22, XMLOutputStream xmlOS) {
        xmlOS.append("<richiesta22>");
        if (richiesta22.getPtf() != null) {
            appendPtf(richiesta22.getPtf(), xmlOS);
        }
        appendParametriCalcolo(xmlOS, richiesta22.getParametriCalcolo());
        
        xmlOS.append("<tipologiaRaggruppamento>"+
                richiesta22.getTipologiaRaggruppamento()+
                "</tipologiaRaggruppamento>");
        
        xmlOS.append("<costoSostenibile>"+ 
                richiesta22.getCostoSostenibile()+
                "</costoSostenibile>");
        
        xmlOS.append("</richiesta22>");
        
    }

    @Override
    protected void fillPtf(Aggregazione ptf, XMLOutputStream xmlOS) {
        // The parent output comes first, so misureTmd follows the inherited portfolio content.
        super.fillPtf(ptf, xmlOS);
        PtfTmd ptfTmd =(PtfTmd)ptf;
        if (ptfTmd.getMisureTmdAggregazione() != null)
        appendMisureTmd(ptfTmd.getMisureTmdAggregazione(), xmlOS);
    }
    
    

    @Override
    protected void fillAggregazioni(Aggregazione aggr, XMLOutputStream xmlOS) {
        super.fillAggregazioni(aggr, xmlOS);
        AggregazioneTmd aggrTmd = (AggregazioneTmd)aggr;
        if (aggrTmd.getMisureTmdAggregazione() != null){
            appendMisureTmd(aggrTmd.getMisureTmdAggregazione(), xmlOS);
        }
    }

    
    @Override
    protected void fillValoreSaldo(Saldo saldo, XMLOutputStream xmlOS) {
        SaldoTmd s = (SaldoTmd)saldo;
        
        // ctv and qta are each written only when not NaN. The parent's standard value is written
        // only when isValorizzatoCtvQta reports that they are not set.
        if (!Double.isNaN(s.getControvalore()))
            xmlOS.append("<ctv>"+format( s.getControvalore())+"</ctv>");
        if (!Double.isNaN(s.getQuantita()))
            xmlOS.append("<qta>"+format( s.getQuantita())+"</qta>");
        // il valore standard si scrive solo se ctv e qta non sono valorizzati
        if (!s.isValorizzatoCtvQta())
            super.fillValoreSaldo(saldo, xmlOS)    ;
    }

    @Override
    protected void fillSaldo(Saldo saldo, XMLOutputStream xmlOS) {
        super.fillSaldo(saldo, xmlOS);
        SaldoTmd saldoTmd = (SaldoTmd)saldo;
        if (saldoTmd.getMisureTmdSaldo() != null){
            appendMisureTmd(saldoTmd.getMisureTmdSaldo(), xmlOS);
        }
    }
    
    @Override
    protected void appendDettaglioCopertura(Saldo saldo, XMLOutputStream xmlOS) {
        super.appendDettaglioCopertura(saldo, xmlOS);
        // Appended after the parent's coverage detail for the holding.
        xmlOS.append("<tipoCopTMD>"+((SaldoTmd) saldo).getTipoCoperturaSaldoTMD()+"</tipoCopTMD>");
    }
    
    @Override
    protected void appendDettaglioCoperturaPtf(Aggregazione aggr, XMLOutputStream xmlOS) {
        super.appendDettaglioCoperturaPtf(aggr, xmlOS);
        AggregazioneTmd aggrTMD = (AggregazioneTmd)aggr;
        xmlOS.append("<percCopPtfTMD>");
        // Uses positions 1 to 3 of the coverage detail array, so it needs at least four elements;
        // position 0 is not written here.
        xmlOS.append("<proxyRischioMax>"+formatPerc(aggrTMD.getDettaglioCoperturaTMD()[1])+"</proxyRischioMax>" );
        xmlOS.append("<proxy>"+formatPerc(aggrTMD.getDettaglioCoperturaTMD()[2])+"</proxy>" );
        xmlOS.append("<noProxy>"+formatPerc(aggrTMD.getDettaglioCoperturaTMD()[3])+"</noProxy>" );
        xmlOS.append("</percCopPtfTMD>");
    }

    /**
     * A null measure set writes nothing, not even an empty misureTmd element.
     */
    protected void appendMisureTmd(MisureTmdAggregazione misureAggr, XMLOutputStream xmlOS) {
        if (misureAggr != null) {
            xmlOS.append("<misureTmd>");
            fillMisureTmd(misureAggr, xmlOS);
            xmlOS.append("</misureTmd>");
        }
    }
    
    /**
     * Writes the contents without the wrapper element, so it can be reused inside other
     * containers. TMDIlliquidi is written unformatted. Each class block is emitted only when
     * checkTag accepts classeTMD under misureTmd. getStrumClassi() must be non-null here, while
     * creaSintClassi tolerates null.
     */
    protected void fillMisureTmd(MisureTmdAggregazione misureAggr, XMLOutputStream xmlOS) {
        appendGenericTagMisureTmd(misureAggr, xmlOS);
        String tagPadre = "misureTmd";
        checkAppendTag(xmlOS,tagPadre, "TMDIlliquidi", ""+misureAggr.getTmdIlliquidi());
        for (StrumentiClasse strumClasse : misureAggr.getStrumClassi().values()) {
            String tagPadre1 = "classeTMD";
            if (checkTag(tagPadre, tagPadre1)) {
                xmlOS.append("<classeTMD>");
                checkAppendTag(xmlOS,tagPadre1, "codClasse", ""+strumClasse.getClasse().getCodClasseTmd());
                checkAppendTag(xmlOS,tagPadre1, "descrClasse",  strumClasse.getClasse().getDescrizione());
                checkAppendTag(xmlOS,tagPadre1, "numStrum", ""+strumClasse.getNumStrum());
                checkAppendTag(xmlOS,tagPadre1, "percCtv", formatPerc(strumClasse.getPercStrum()));
                checkAppendTag(xmlOS,tagPadre1, "ctvStrum", format(strumClasse.getCtvStrum()));
                xmlOS.append("</classeTMD>");
            }
        }
        
        checkAppendTag(xmlOS,tagPadre, "coperturaPtfTMD", formatPerc(misureAggr.getCoperturaPortafoglio()));

    }
    
    /**
     * Overload for holding measures, with the same null rule as the aggregation version.
     */
    protected void appendMisureTmd(MisureTmdSaldo misureSaldo, XMLOutputStream xmlOS) {
        if (misureSaldo != null) {
            xmlOS.append("<misureTmd>");
            fillMisureTmd(misureSaldo, xmlOS);
            xmlOS.append("</misureTmd>");
        }
    }
    
    private void fillMisureTmd(MisureTmdSaldo misureSaldo, XMLOutputStream xmlOS) {
        appendGenericTagMisureTmd(misureSaldo, xmlOS);
        String tagPadre = "misureTmd";
        checkAppendTag(xmlOS,tagPadre, "isIlliquido", ""+misureSaldo.getIsIlliquido());
        checkAppendTag(xmlOS,tagPadre, "codClasseTMD", ""+misureSaldo.getClasseTmd().getCodClasseTmd());
        checkAppendTag(xmlOS,tagPadre, "descrClasseTMD", misureSaldo.getClasseTmd().getDescrizione());
    }
    
    /**
     * TMD field shared by aggregation and holding measures; both fill methods write it first.
     */
    protected void appendGenericTagMisureTmd(MisureTmd misure, XMLOutputStream xmlOS) {
        String tagPadre = "misureTmd";
        checkAppendTag(xmlOS,tagPadre, "TMD", format(misure.getTmd()));
    }
    
}
