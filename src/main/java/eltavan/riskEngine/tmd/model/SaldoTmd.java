/*
 * Models one customer holding in a security and the TMD measures for it, building on the inherited
 * holding logic. Each setter for controvalore or quantita re-runs calcolaValori, which turns those
 * two optional inputs (NaN means not given) into valoreRichiesta and the tag value and raises a
 * flag when a non-nominal security lacks its controvalore. trovaTitolo resolves the TitoloTmd
 * through GestoreTmd, with synthetic fallbacks. calcolaMisureTmd, which needs trovaTitolo to have
 * run first, asks that title to fill a new MisureTmdSaldo. getMisureTmdSaldo then hides the result
 * when there is no title or the flag is set.
 */
package eltavan.riskEngine.tmd.model;

import java.io.Serializable;

import org.apache.log4j.Logger;

import eltavan.riskEngine.isr.model.SaldoIsr;
import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.InizializzazioneTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;
import eltavan.riskEngine.var.IParametriCalcolo;

/**
 * Un saldo Titoli e' la rappresentazione di un investimento effettuato da un cliente su un titolo, con una determinata quantita/controvalore.
 *
 */
public class SaldoTmd extends SaldoIsr implements Serializable {
	
	private TitoloTmd titoloTmd;
	
	private String dataAcquisto;//formato yyyyMMdd
	private int extraCollocamento;
	/**
	 * NaN marks a value as not given. isValorizzato tests for it, so 0 counts as a real value.
	 */
	private double controvalore=Double.NaN;
	private double quantita=Double.NaN;

	private MisureTmdSaldo misureTmdSaldo;
	private boolean ctvNonValorizzatoTitoloTipoC = false;
	private static final Logger logger = Logger.getLogger(SaldoTmd.class);
	
	@Override
	public void calcolaValori(){
		// Reset on every run, so a later call with a valid controvalore clears an earlier error
		// state.
		ctvNonValorizzatoTitoloTipoC = false;
		// If both inputs are NaN the whole block is skipped and the previous valoreRichiesta and
		// tag value stay as they were.
		if (isValorizzatoCtvQta()){
			if (getTitolo()!=null){
				if (isTipoN()){ // nominale
					// Nominal type: the requested value is a quantity. Example with valoreEsp 100:
					// controvalore 1000 and no quantita gives valoreRichiesta 10 and tag value
					// 1000; quantita 5 and no controvalore gives 5 and 500.
					if (isValorizzato(getQuantita()))
						valoreRichiesta=getQuantita();
					else
						valoreRichiesta=getControvalore()/getTitolo().getValoreEsp();
					if (isValorizzato(getControvalore()))
						setValoreTagCtv(getControvalore());
					else
						setValoreTagCtv(getQuantita()*getTitolo().getValoreEsp());
				}
				else {
					// Non-nominal type: only controvalore is used and any quantita is ignored.
					if (isValorizzato(getControvalore())){
						valoreRichiesta=getControvalore();
						setValoreTagCtv(getControvalore());
					}
	// il controvalore e' obbligatorio: valori a zero e misure TMD del saldo non restituite
					else{
						valoreRichiesta=0;
						setValoreTagCtv(0);
						logger.error("Nel saldo con codice " + getCodice() + " \ufffd necessario il controvalore.");
						ctvNonValorizzatoTitoloTipoC = true;
					}
				}
				setCheckTipoValore(false);
			} else{
// se non ho il titolo il ctv e la qta 'contano' allo stesso modo
				if (isValorizzato(getControvalore())){
					valoreRichiesta=getControvalore();	
					setValoreTagCtv(getControvalore());
				}
				else {
					valoreRichiesta=getQuantita();
					setValoreTagCtv(getQuantita());
				}
			}
		}
		// Runs on every call, including when both inputs are NaN.
		super.calcolaValori();
	}
	
	public boolean isValorizzatoCtvQta() {
		return (isValorizzato(getControvalore()) || isValorizzato(getQuantita()));
	}
	
	public boolean isValorizzato(double doubleNum){
		return (!Double.isNaN(doubleNum));
	}
	
	@Override
	public void trovaTitolo(){
		super.trovaTitolo();
		// Before TMD initialization the lookups are skipped and titoloTmd keeps whatever it held.
		if (InizializzazioneTmd.isInit){
			TitoloTmd titoloTmd = GestoreTmd.getInstance().getTitoloTmd(getKey());
			// ricerca sul titolo sulla chiave a prescindere da Piazza/Classe......(499.I.EUR.150K)
			if (titoloTmd == null)
				titoloTmd = GestoreTmd.getInstance().getTitoloTmd(getCodice());
			// Synthetic proxy titles are tried only when gestioneNonCoperti is 2: first the one
			// for this holding's tipo, then the default one.
			if (titoloTmd == null){
				if (GestoreRischio.gestioneNonCoperti == 2){
					if (getTipo() != null && getTipo().length() !=0)
			        	titoloTmd = GestoreTmd.getInstance().getTitoloTmd("SINT_PROXYGEN_" + getTipo());	
			        if (titoloTmd==null)
			        	titoloTmd = GestoreTmd.getInstance().getTitoloTmd("SINT_PROXYGEN_DEFAULT");
				}
			}
			// Stored even when null, which clears a title found by an earlier call.
			setTitoloTmd(titoloTmd);
		}
	}

	/**
	 * Calcola le misure correlate al saldo richiesto in funzione dei parametri di calcolo passati
	 * @param parametriCalcolo
	 */
	public void calcolaMisureTmd(IParametriCalcolo parametriCalcolo, double costoSostenibile){
		// Without a title nothing is computed and any earlier misureTmdSaldo is kept.
		// getMisureTmdSaldo returns null in that case anyway.
		if (getTitoloTmd()!=null){
			misureTmdSaldo = new MisureTmdSaldo();
			getTitoloTmd().calcolaMisureTmd(parametriCalcolo, getDataAcquisto(), getExtraCollocamento(), costoSostenibile, misureTmdSaldo);		
		} 
	}
	
	public MisureTmdSaldo getMisureTmdSaldo(){
		return (getTitoloTmd()!=null && !ctvNonValorizzatoTitoloTipoC)?misureTmdSaldo:null;
	}
	
	/**
	 * Priority is controvalore, then the tag value, then valoreEsp, each clamped at zero; for
	 * example a controvalore of -50 gives 0. With no title the result is 0.
	 */
	public double getEspTmd() {
		if(getTitoloTmd() == null )
			return 0;
		if (isValorizzato(getControvalore())){
			return Math.max(0, getControvalore());
		}
		else if (isValorizzato(getValoreTagCtv())){
			return Math.max(0, getValoreTagCtv());
		}
		else {
			return Math.max(0, getValoreEsp());
		}
	}
	
	@Override
	public int getSintesiCopertura(){
		// Title coverage type 0 is treated as 1 before being combined with the inherited coverage;
		// with no title, 0 is passed.
		int tipoCopTMD=0;
		if (getTitoloTmd()!=null){
			if (getTitoloTmd().getTipoCopertura()==0)
				tipoCopTMD=1;
			else
				tipoCopTMD=getTitoloTmd().getTipoCopertura();
		}
		return (GestoreRischio.getTipoCoperturaSint(super.getSintesiCopertura(),tipoCopTMD));
	}
	
	/**
	 * Restituisce informazioni relative alla copertura del titolo
	 * @return tipoCopTMD
	 */
	public int getTipoCoperturaSaldoTMD(){
		// Unlike getSintesiCopertura, the title's raw coverage type goes to calcolaCoperturaSaldo
		// with no 0-to-1 mapping; with no title, 0 is returned.
		int tipoCopTMD=0;
		TitoloTmd titolo = getTitoloTmd();
		if( titolo != null )
			tipoCopTMD=calcolaCoperturaSaldo(titolo.getTipoCopertura());
		return tipoCopTMD;
	}
	
	
	public TitoloTmd getTitoloTmd() {
		return titoloTmd;
	}

	public void setTitoloTmd(TitoloTmd titoloTmd) {
		this.titoloTmd = titoloTmd;
	}

	public String getDataAcquisto() {
		return dataAcquisto;
	}

	public void setDataAcquisto(String dataAcquisto) {
		this.dataAcquisto = dataAcquisto;
	}

	public int getExtraCollocamento() {
		return extraCollocamento;
	}

	public void setExtraCollocamento(int extraCollocamento) {
		this.extraCollocamento = extraCollocamento;
	}

	
	public double getControvalore() {
		return controvalore;
	}

	/**
	 * Recomputes at once using the title available now. A title resolved later is only reflected
	 * at the next set or the next explicit calcolaValori.
	 */
	public void setControvalore(double controvalore) {
		this.controvalore = controvalore;
		calcolaValori();
	}

	public double getQuantita() {
		return quantita;
	}

	public void setQuantita(double quantita) {
		this.quantita = quantita;
		calcolaValori();
	}

}
