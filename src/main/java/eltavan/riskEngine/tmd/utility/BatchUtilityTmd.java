/*
 * Extends the ISR batch utility so that delimited output rows also carry TMD measures for
 * portfolio, aggregation and holding (saldo) rows. Each fill method first lets the parent fill its
 * own columns, then writes the TMD cells from a base index equal to the parent's column count plus
 * a volatility column offset. The getNMisure* overrides add the same TMD columns to the reported
 * row width, plus one coverage-detail column when GestoreRischio.dettaglioCopertura is set, so
 * that rows sized from these counts have room for every cell written here. Numbers are rendered
 * through format and formatPerc, which share the static formatter.
 */
package eltavan.riskEngine.tmd.utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.log4j.Logger;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.isr.utility.BatchUtilityIsr;
import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.model.AggregazioneTmd;
import eltavan.riskEngine.tmd.model.MisureTmd;
import eltavan.riskEngine.tmd.model.MisureTmdAggregazione;
import eltavan.riskEngine.tmd.model.MisureTmdSaldo;
import eltavan.riskEngine.tmd.model.PtfTmd;
import eltavan.riskEngine.tmd.model.SaldoTmd;
import eltavan.riskEngine.tmd.model.StrumentiClasse;
import eltavan.riskEngine.var.dataObject.Aggregazione;
import eltavan.riskEngine.var.dataObject.PTF;
import eltavan.riskEngine.var.dataObject.Saldo;
import eltavan.riskEngine.var.utility.BatchUtility;

/**
 * Classe che implementa le routine per l'input output dei dati in operazioni
 * batch : scrittura e lettura file di input e file di output.
 * 
 */
public class BatchUtilityTmd extends BatchUtilityIsr {
	// n misure aggregazione TMD
	private int nMisureAggrTmd = 4;
	// n misure saldo TMD
	private int nMisureSaldoTmd = 4;

	// numero di campi del rapporto (non compreso il saldo) aggiunti per il tmd
	private static int nCampiCoperturaPtfTMD = 1;
	
	// numero di campi del saldo  aggiunti per il tmd
	private static int nCampiCoperturaSaldoTMD = 1;
	
	
	static Logger logger = Logger.getLogger(BatchUtility.class);

	/* formattatore input */
	public static DecimalFormat formattatore = new DecimalFormat(GestoreProperties.getInstance().getProperty("decimalPattern"));
	static {
		// English symbols fix '.' as the decimal separator and ',' as the grouping separator
		// whatever the JVM default locale is; the grouping size of three only matters if the
		// decimalPattern property enables grouping.
		formattatore.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
		formattatore.setGroupingSize(3);

	}
	
	@Override
	public void fillDelimitatoPtf(String[] riga, PTF ptf, String rapporto) {
		// Gives 0 when tipoVola is 0 and 1 when it is 1 or more, so one extra volatility column is
		// skipped before the TMD cells.
		int indexVola = Math.min(tipoVola, 1);
	    super.fillDelimitatoPtf(riga, ptf, rapporto);
		MisureTmdAggregazione misure = ((PtfTmd)ptf).getMisureTmdAggregazione();
		// super.getNMisurePtf() is the ISR count without TMD fields. For example, with 10 parent
		// columns and tipoVola 2, baseIndex is 11, the TMD cells occupy 11 to 14, and the coverage
		// detail goes to 15 (11 + nMisureAggrTmd).
		int baseIndex = super.getNMisurePtf()+indexVola ;
		fillGenericAggr(riga, misure, baseIndex);
		if (GestoreRischio.dettaglioCopertura){
		    // Written only under the same flag that makes getCampiCoperturaPtfTMD add one column,
		    // so the cell exists in the row only when it is filled.
		    riga[baseIndex+this.nMisureAggrTmd] =  creaCampoDaArray(((PtfTmd)ptf).getDettaglioCoperturaTMD(),1);
		}
	}
	
	@Override
	public void fillDelimitatoAggregazione(Aggregazione aggr,
			String rapporto, String aggregazione, String[] riga) {
		int indexVola = Math.min(tipoVola, 1);
		super.fillDelimitatoAggregazione(aggr, rapporto, aggregazione, riga);
		MisureTmdAggregazione misure = ((AggregazioneTmd)aggr).getMisureTmdAggregazione();
		int baseIndex = super.getNMisureAggr()+indexVola;
		fillGenericAggr(riga, misure, baseIndex);
	}
	
	/**
	 * Fills four consecutive cells: TMD, illiquid TMD, class summary and portfolio coverage as a
	 * percentage. When misure is null the cells keep whatever the array already held.
	 */
	private void fillGenericAggr(String[] riga, MisureTmdAggregazione misure, int baseIndex){
		if (misure != null) {
			fillGenericMisure(riga, misure, baseIndex);
			riga[baseIndex+1] = this.format(misure.getTmdIlliquidi());
			riga[baseIndex+2] = creaSintClassi(misure, baseIndex );
			riga[baseIndex+3] = this.formatPerc(misure.getCoperturaPortafoglio());
		}
	}
	
	/**
	 * Builds a text such as {(cod,descr,num,perc,ctv),(cod,descr,num,perc,ctv)} in the map's
	 * iteration order. A comma is added only once the string is no longer just "{", so no comma
	 * precedes the first tuple. A null or empty map gives "{}", and ctv is concatenated
	 * unformatted.
	 */
	private String creaSintClassi(MisureTmdAggregazione misure, int baseIndex ) {
		String sintesiClassi = "{";
		
		if (misure.getStrumClassi() != null) {
			for (StrumentiClasse strumCl : misure.getStrumClassi().values()) {
				if(!"{".equals(sintesiClassi)){
					sintesiClassi+=",";
				}
				sintesiClassi+="(";
				sintesiClassi+= strumCl.getClasse().getCodClasseTmd()+",";
				sintesiClassi+= strumCl.getClasse().getDescrizione()+",";
				sintesiClassi+= strumCl.getNumStrum()+",";
				sintesiClassi+= formatPerc(strumCl.getPercStrum())+",";
				sintesiClassi+= strumCl.getCtvStrum()+")";
				
			}
		}
		
		sintesiClassi+="}";
		return sintesiClassi;

	}
	@Override
	public void fillDelimitatoTitoli(Saldo saldo, String rapporto,
			String aggregazione, String[] riga) {
		int indexVola = Math.min(tipoVola, 1);
	    super.fillDelimitatoTitoli(saldo, rapporto, aggregazione,riga);
	    MisureTmdSaldo misure = ((SaldoTmd)saldo).getMisureTmdSaldo();
	    // Same offset rule as for portfolios, but based on the parent's holding column count.
	    int baseIndex = super.getNMisureSaldo() + indexVola;
	    if(misure != null){
	        fillGenericMisure(riga, misure, baseIndex);
	        // getClasseTmd() must be non-null here, or the next two lines throw
	        // NullPointerException.
	        riga[baseIndex+1] = String.valueOf( misure.getIsIlliquido());
	        riga[baseIndex+2] = String.valueOf( misure.getClasseTmd().getCodClasseTmd());
	        riga[baseIndex+3] = String.valueOf( misure.getClasseTmd().getDescrizione());
	    }
	    if (GestoreRischio.dettaglioCopertura){
	        // Coverage type cell, at the position that getCampiCoperturaSaldoTMD reserves only
	        // when the flag is set.
	        riga[baseIndex+this.nMisureSaldoTmd] = (""+((SaldoTmd)saldo).getTipoCoperturaSaldoTMD());
	    }
	    
	}
	
	private void fillGenericMisure(String[] riga, MisureTmd misure, int baseIndex) {
		riga[baseIndex] = format(misure.getTmd()); 
	}
	
	@Override
	public int getNMisureAggr(){
		return super.getNMisureAggr() + nMisureAggrTmd;
	}
	
	@Override
	public int getNMisurePtf(){
	    // numero di misure Var + nMisureIsr + numero di campi del rapporto relativi a Tmd + eventuali campi di dettaglio copertura per la valorizzazione del TMD
		return super.getNMisurePtf() + nMisureAggrTmd + getCampiCoperturaPtfTMD();
	}
	
	@Override
	public int getNMisureSaldo(){
	    return super.getNMisureSaldo() + nMisureSaldoTmd + getCampiCoperturaSaldoTMD();
	}
	
	/**
	 * Returns 1 when coverage detail is enabled and 0 otherwise, so the row width follows the
	 * global flag.
	 */
	public static int getCampiCoperturaPtfTMD() {
	    if (GestoreRischio.dettaglioCopertura)
	        return nCampiCoperturaPtfTMD;
	    return 0;
	}
	public static int getCampiCoperturaSaldoTMD() {
	    if (GestoreRischio.dettaglioCopertura)
	        return nCampiCoperturaSaldoTMD;
	    return 0;
	}
	
	// in output il numero viene formattato se la property applyPattern vale 1, la precisione è data dalla property decimalPattern
   public String format( double d) {
        String retval = "";
        if (!Double.isNaN(d)) {
            if (!Double.isInfinite(d)) {
                if (Integer.parseInt(GestoreProperties.getInstance().getProperty("applyPattern")) == 1) {
                    retval = formattatore.format(d);
                } else {
                    retval = Double.toString(d);
                }
            } else {
                retval = "";
            }
        } else {
            retval = "";
        }
        return retval;
    }

    /**
     * Scales a fraction to a percentage before formatting, e.g. 0.125 becomes 12.5; NaN stays NaN
     * and so gives "".
     */
    public String formatPerc( double d) {

        return format(d * 100);
    }
	
}
