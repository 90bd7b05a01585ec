/*
 * Holds the master data of one security and computes its TMD measures through CalcolatoreTmd. Two
 * paths share the same steps: calcolaMisureTmd fills a MisureTmdSaldo given by a holding, using
 * its purchase date and extraCollocamento. calcolaMisureTmdTitolo fills this title's own lazily
 * created MisureTmdTitolo, with extraCollocamento fixed at 0. Both first take the reference date
 * from the risk feed if it is unset and let a title-specific costoSostenibile override the one
 * passed in. They then compute tmdOrigin, then the TMD, then the TMD class from the feed's class
 * list. getKey builds the composite lookup key.
 */
package eltavan.riskEngine.tmd.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.supplier.CalcolatoreTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;
import eltavan.riskEngine.var.IParametriCalcolo;

/** 
 *	Anagrafica del titolo con i dati necessari al calcolo delle misure TMD.
 *
 */
public class TitoloTmd implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static final int MODIFICATO_DA_FEED = 0;
	public static final int MODIFICATO_DA_TRACCIATO_BREVE = 1;
	
	 static Logger logger = Logger.getLogger(TitoloTmd.class);
	 private String indTitolo;
	 private String codTitolo;
	 /**
	  * isin, divisa and tipo start as empty strings, while piazza and classe start as null; getKey
	  * treats null parts as empty.
	  */
	 private String isin="";
	 private String piazza;
	 private String divisa="";
	 private String classe;
	 private String tipo="";
	 private int isIlliquido;
	 private int flagScadenza;
	 private double costiEntrata;
	 private double costiUscita;
	 private double costiRicorrenti;
	 private double indicatoreLiquidita;
	 private int isTtm;
	 private double durata;
	 private double tmdFloor;
	 private Date dataEmissione;
	 private Date dataRiferimento;
	 private int modificatoDaTracciato;
	 private double ttm;
	 private MisureTmdTitolo misureTmdTitolo;
	 private int tipoCopertura=0;
	 /**
	  * Boxed so that null means no title-specific value, in which case the caller's
	  * costoSostenibile is used.
	  */
	 private Double costoSostenibile;
	 

	/**
	 * Package-level entry used by holdings: it passes the stored ttm as the injected TTM.
	 */
	void calcolaMisureTmd(IParametriCalcolo parametriCalcolo, String dataAcquisto, int extraCollocamento, double costoSostenibile, MisureTmdSaldo misureTmdSaldo){
		 calcolaMisureTmd(parametriCalcolo, dataAcquisto, extraCollocamento, costoSostenibile, misureTmdSaldo, getTtm());
	 }
	 
	public void calcolaMisureTmd(IParametriCalcolo parametriCalcolo, String dataAcquisto, int extraCollocamento, double costoSostenibile, MisureTmdSaldo misureTmdSaldo, double injTTM){
		// Filled once and kept, so later calls reuse the same reference date rather than asking
		// the feed again.
		if (dataRiferimento==null)
			dataRiferimento=GestoreRischio.getInstance().getDataFeed().getPraInit().getData();
		if (this.costoSostenibile != null)
			costoSostenibile = this.costoSostenibile;
		// Costs and liquidity go in scaled by 100 through the Perc getters.
		double tmdOrigin = CalcolatoreTmd.calcolaTMDOrigin(isIlliquido, extraCollocamento, getCostiEntrataPerc(),getCostiUscitaPerc(), getIndicatoreLiquiditaPerc(), costoSostenibile, getCostiRicorrentiPerc(), injTTM);
		// The holding's purchase date, if parseable, replaces the issue date in the TMD
		// calculation.
		misureTmdSaldo.setTmd(CalcolatoreTmd.calcolaTMD( tmdOrigin, injTTM, isTtm, dataRiferimento, getDataEmissione(dataAcquisto), durata, tmdFloor));
		misureTmdSaldo.setIsIlliquido(isIlliquido);
		// The class is derived from the TMD just stored, so this step must come after setTmd.
		misureTmdSaldo.setClasseTmd(CalcolatoreTmd.calcolaClasseTMD(misureTmdSaldo.getIsIlliquido(), misureTmdSaldo.getTmd(), GestoreTmd.getInstance().getDataFeedTmd().getClassiTmd()));
	}
	
	public void calcolaMisureTmdTitolo(IParametriCalcolo parametriCalcolo){
		// Uses the default sustainable cost from GestoreTmd and no purchase date, so the stored
		// issue date applies.
		calcolaMisureTmdTitolo(parametriCalcolo, GestoreTmd.getInstance().getCostoSostenibileDefault(), null);
	}
	
	public void calcolaMisureTmdTitolo(IParametriCalcolo parametriCalcolo, double costoSostenibile){
		calcolaMisureTmdTitolo(parametriCalcolo, costoSostenibile, null);
	}
	
	public void calcolaMisureTmdTitolo(IParametriCalcolo parametriCalcolo, double costoSostenibile, String dataAcquisto){
		calcolaMisureTmdTitolo(parametriCalcolo, costoSostenibile, dataAcquisto, getTtm());
	}
	
	public void calcolaMisureTmdTitolo(IParametriCalcolo parametriCalcolo, double costoSostenibile, String dataAcquisto, double injTTM){
		// Title-level measures ignore extra-placement; only holdings supply a real value.
		int extraCollocamento=0;
		// Created on first use and then reused, with its fields overwritten on each call.
		if (misureTmdTitolo==null)
			misureTmdTitolo=new MisureTmdTitolo();
		if (dataRiferimento==null)
			dataRiferimento=GestoreRischio.getInstance().getDataFeed().getPraInit().getData();
		if (this.costoSostenibile != null)
			costoSostenibile = this.costoSostenibile;
		double tmdOrigin = CalcolatoreTmd.calcolaTMDOrigin(isIlliquido, extraCollocamento, getCostiEntrataPerc(),getCostiUscitaPerc(), getIndicatoreLiquiditaPerc(), costoSostenibile, getCostiRicorrentiPerc(), injTTM);
		misureTmdTitolo.setTmd(CalcolatoreTmd.calcolaTMD( tmdOrigin, injTTM, isTtm, dataRiferimento, getDataEmissione(dataAcquisto), durata, tmdFloor));
		misureTmdTitolo.setIsIlliquido(isIlliquido);
		misureTmdTitolo.setClasseTmd(CalcolatoreTmd.calcolaClasseTMD(misureTmdTitolo.getIsIlliquido(), misureTmdTitolo.getTmd(), GestoreTmd.getInstance().getDataFeedTmd().getClassiTmd()));
	}

	/**
	 * Chiave del titolo nella forma codTitolo.piazza.divisa.classe (le parti nulle restano vuote)
	 * @return
	 */
	public String getKey(){
		// Example: code ABC, piazza null, divisa EUR, classe X gives ABC..EUR.X, so a missing part
		// leaves two dots side by side.
		String key=getCodTitolo()+".";
		if (getPiazza()!=null)
			key+=getPiazza();
		key+=".";
		if (getDivisa()!=null)
			key+=getDivisa();
		key+=".";
		if (getClasse()!=null)
			key+=getClasse();
		return key;
	}
	
			
	
	public String getIndTitolo() {
		return indTitolo;
	}

	public void setIndTitolo(String indTitolo) {
		this.indTitolo = indTitolo;
	}

	public String getCodTitolo() {
		return codTitolo;
	}

	public void setCodTitolo(String codTitolo) {
		this.codTitolo = codTitolo;
	}

	public String getIsin() {
		return isin;
	}

	public void setIsin(String isin) {
		this.isin = isin;
	}

	public String getPiazza() {
		return piazza;
	}

	public void setPiazza(String piazza) {
		this.piazza = piazza;
	}
	

	public String getDivisa() {
		return divisa;
	}

	public void setDivisa(String divisa) {
		this.divisa = divisa;
	}

	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	
	public int getFlagScadenza() {
		return flagScadenza;
	}

	public void setFlagScadenza(int flagScadenza) {
		this.flagScadenza = flagScadenza;
	}

	public double getCostiEntrata() {
		return costiEntrata;
	}
	
	public double getCostiEntrataPerc() {
		// Scales the stored value by 100, for example 0.015 becomes 1.5.
		return costiEntrata*100;
	}

	public void setCostiEntrata(double costiEntrata) {
		this.costiEntrata = costiEntrata;
	}

	public double getCostiUscita() {
		return costiUscita;
	}
	
	public double getCostiUscitaPerc() {
		return costiUscita*100;
	}
	
	public void setCostiUscita(double costiUscita) {
		this.costiUscita = costiUscita;
	}

	public double getCostiRicorrenti() {
		return costiRicorrenti;
	}
	
	public double getCostiRicorrentiPerc() {
		return costiRicorrenti*100;
	}

	public void setCostiRicorrenti(double costiRicorrenti) {
		this.costiRicorrenti = costiRicorrenti;
	}

	public double getIndicatoreLiquidita() {
		return indicatoreLiquidita;
	}

	public void setIndicatoreLiquidita(double indicatoreLiquidita) {
		this.indicatoreLiquidita = indicatoreLiquidita;
	}
	
	public double getIndicatoreLiquiditaPerc() {
		return indicatoreLiquidita*100;
	}

	public int getIsTtm() {
		return isTtm;
	}

	public void setIsTtm(int isTtm) {
		this.isTtm = isTtm;
	}

	public double getDurata() {
		return durata;
	}

	public void setDurata(double durata) {
		this.durata = durata;
	}

	public int getIsIlliquido() {
		return isIlliquido;
	}

	public void setIsIlliquido(int isIlliquido) {
		this.isIlliquido = isIlliquido;
	}
	
	public Date getDataEmissione(String dataAcquisto){
		Date tmpDataEmissione = dataEmissione; 
			// A null or empty purchase date falls back to the stored issue date.
			if (dataAcquisto!=null && !"".equalsIgnoreCase(dataAcquisto)){
				try {
					tmpDataEmissione = new SimpleDateFormat("yyyyMMdd").parse(dataAcquisto);
				} catch (ParseException e) {
					 // On a parse failure the error is logged and the stored issue date is
					 // returned instead.
					 logger.error("Il formato della data di acquisto nella richiesta deve essere: 'yyyyMMdd'");
				}
			} 
		return tmpDataEmissione;
	}

	public Date getDataEmissione(){
		return dataEmissione;
	}
	
	public void setDataEmissione(Date dataEmissione) {
		this.dataEmissione = dataEmissione;
	}

	public double getTmdFloor() {
		return tmdFloor;
	}

	public void setTmdFloor(double tmdFloor) {
		this.tmdFloor = tmdFloor;
	}

	public double getTtm() {
		return ttm;
	}

	public void setTtm(double ttm) {
		this.ttm = ttm;
	}

	public MisureTmdTitolo getMisureTmdTitolo() {
		return misureTmdTitolo;
	}

	public void setMisureTmdTitolo(MisureTmdTitolo misureTmdTitolo) {
		this.misureTmdTitolo = misureTmdTitolo;
	}

	public Date getDataRiferimento() {
		return dataRiferimento;
	}

	public void setDataRiferimento(Date dataRiferimento) {
		this.dataRiferimento = dataRiferimento;
	}

	public int getModificatoDaTracciato() {
		return modificatoDaTracciato;
	}

	public void setModificatoDaTracciato(int modificatoDaTracciato) {
		this.modificatoDaTracciato = modificatoDaTracciato;
	}

	public int getTipoCopertura() {
		return tipoCopertura;
	}

	public void setTipoCopertura(int tipoCopertura) {
		this.tipoCopertura = tipoCopertura;
	}

	/**
	 * Passing null removes the override, and the caller's value applies again.
	 */
	public void setCostoSostenibile(Double costoSostenibile) {
		this.costoSostenibile = costoSostenibile;
	}
	
	public Double getCostoSostenibile() {
		return costoSostenibile;
	}

	}
