/*
 * Builds TMD figures bottom-up over a tree whose child aggregations are AggregazioneTmd nodes and
 * whose balances are SaldoTmd. calcolaTutteMisureTmd drives one pass: it zeroes the running
 * totals, recurses into the children, has each balance compute its own measures, builds the
 * per-class map, sums exposures and coverage, and then forms exposure-weighted averages into
 * misureTmdAggregazione. Every total is added onto its field with +=, so each pass depends on
 * cleanAggrTmd running first. calcolaDettaglioCoperturaTMD is a separate step that needs the
 * totals of a finished pass.
 */
package eltavan.riskEngine.tmd.model;

import java.util.HashMap;
import java.util.Map;

import eltavan.riskEngine.isr.model.PtfIsr;
import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.supplier.CalcolatoreTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;
import eltavan.riskEngine.var.IParametriCalcolo;

public class AggregazioneTmd extends PtfIsr {

	/**
	 * Holds the results of the latest pass. cleanAggrTmd replaces it with a new instance, so a
	 * reference taken before a pass keeps the old values.
	 */
	protected MisureTmdAggregazione misureTmdAggregazione;

	/**
	 * Covered amount. Balances with a titoloTmd add their exposure, or their tag value; balances
	 * without one add nothing.
	 */
	private double coperturaTmd;
	private double espTmd;
	private double espTmdIlliquidi;
	/**
	 * Coverage denominator. It takes what coperturaTmd takes, plus balances without a titoloTmd,
	 * counted as the absolute tag value or, when that is NaN, the absolute valoreEsp.
	 */
	private double totalePerCoperturaTmd;
	/**
	 * Exposure-weighted TMD average, built by calcolaMisureIterative and copied into
	 * misureTmdAggregazione.
	 */
	private double tmdMedio;
	private double tmdMedioIlliquidi;
	
	//0 saldi senza titolo Tmd, 1 tipo copertura 3, 2 tipo copertura 2, 3 tipo copertura 0
	private double[] dettaglioCoperturaTMD = new double[4];

	public AggregazioneTmd(){
		super();
	}

	public AggregazioneTmd(String token){
		setDescrizione(token);
	}

	public String toString(){
		return "Aggregazione Tmd";
	}

	/**
	 * Child totals are read as they already stand, so the children must be computed before this
	 * runs; each balance is then folded in.
	 */
	public void calcolaEspTmd() {
		for (Object elemento:getAggregazioni()) {
			AggregazioneTmd aggr=(AggregazioneTmd)elemento;
			espTmd+=aggr.getEspTmd();
			espTmdIlliquidi+=aggr.getEspTmdIlliquidi();
			coperturaTmd+=aggr.getCoperturaTmd();
			totalePerCoperturaTmd+=aggr.getTotalePerCoperturaTmd();

		}
		for (Object elemento:getSaldi()){
			SaldoTmd saldo=(SaldoTmd)elemento;
			if (saldo.getTitoloTmd()!=null){
				espTmd+=saldo.getEspTmd();
				if (saldo.getTitoloTmd().getIsIlliquido()==1){
					espTmdIlliquidi+=saldo.getEspTmd();
				}
				// The tag value replaces exposure in coverage only when it is a number and the
				// GestoreRischio flag allows it. espTmd itself still adds getEspTmd in both cases.
				if (!Double.isNaN(saldo.getValoreTagCtv()) && GestoreRischio.getInstance().isUsaTagCtvSeCoperto()){
					totalePerCoperturaTmd+=Math.abs(saldo.getValoreTagCtv());
					coperturaTmd+=Math.abs(saldo.getValoreTagCtv());
				}else{
					totalePerCoperturaTmd+=saldo.getEspTmd();
					coperturaTmd+=saldo.getEspTmd();
				}

			}else{

				// Balances without a titoloTmd enlarge only the total and never the covered
				// amount.
				if (Double.isNaN(saldo.getValoreTagCtv()) ){
					totalePerCoperturaTmd+=Math.abs(saldo.getValoreEsp());
				}else{
					totalePerCoperturaTmd+=Math.abs(saldo.getValoreTagCtv());
				}
			}
		}

	}

	/**
	 * Builds a fresh map keyed by codClasseTmd with one StrumentiClasse per class. The liquid
	 * class goes in first when GestoreTmd.usaClasseLiquidi is 1, then every class from the data
	 * feed; a feed class with the same code replaces the liquid entry. calcolaMisureIterative
	 * looks classes up in this map, so this must run before it.
	 */
	private void riempiStrumClassi(){
		this.getMisureTmdAggregazione().setStrumClassi(new HashMap<Integer,StrumentiClasse>());
		StrumentiClasse strClasse= new StrumentiClasse();
		if (GestoreTmd.usaClasseLiquidi==1){
			strClasse.setClasse(GestoreTmd.classeTitLiquidi);
			getMisureTmdAggregazione().getStrumClassi().put(GestoreTmd.classeTitLiquidi.getCodClasseTmd(), strClasse);
		}
		for (ClasseTmd classeTMD:GestoreTmd.getInstance().getDataFeedTmd().getClassiTmd()){
			strClasse= new StrumentiClasse();
			strClasse.setClasse(classeTMD);
			getMisureTmdAggregazione().getStrumClassi().put(classeTMD.getCodClasseTmd(), strClasse);
		}
	}

	public void calcolaTutteMisureTmd(IParametriCalcolo parametriCalcolo) {
		calcolaTutteMisureTmd(parametriCalcolo,GestoreTmd.getInstance().getCostoSostenibileDefault());
	}

	/**
	 * Order matters. Children and balances are computed first so their measures exist.
	 * riempiStrumClassi supplies the class map, and calcolaEspTmd supplies the totals used as
	 * averaging weights; both must come before calcolaMisureTmd.
	 */
	public void calcolaTutteMisureTmd(IParametriCalcolo parametriCalcolo, double costoSostenibile) {
		// Every later step accumulates with +=, so without this reset a second call would add onto
		// the first call's values.
		cleanAggrTmd();
		for (Object elemento:getAggregazioni()) {
			AggregazioneTmd aggr=(AggregazioneTmd)elemento;
			aggr.calcolaTutteMisureTmd(parametriCalcolo, costoSostenibile);
		}
		for (Object elemento:getSaldi()){
			SaldoTmd saldo=(SaldoTmd)elemento;
			saldo.calcolaMisureTmd(parametriCalcolo, costoSostenibile);
		}
		riempiStrumClassi();
		calcolaEspTmd();
		calcolaMisureTmd(parametriCalcolo);
	}

	protected void cleanAggrTmd() {
		espTmd=0d;
		espTmdIlliquidi=0d;
		coperturaTmd=0d;
		totalePerCoperturaTmd=0d;
		misureTmdAggregazione=new MisureTmdAggregazione();
		tmdMedio=0d;
		tmdMedioIlliquidi=0d;
		dettaglioCoperturaTMD = new double[4];
	}

	/**
	 * Expresses the coverage detail as fractions of this node's totalePerCoperturaTmd. A child's
	 * fractions are rescaled by its share of that total: a child entry of 0.5 with a child total
	 * of 200, under a parent total of 800, adds 0.5*200/800 = 0.125. The array is not reset here,
	 * so a preceding cleanAggrTmd is needed.
	 */
	public void calcolaDettaglioCoperturaTMD() {
		for (Object elemento:getAggregazioni()) {
			AggregazioneTmd aggr=(AggregazioneTmd)elemento;
			aggr.calcolaDettaglioCoperturaTMD();
			for (int i=0;i<dettaglioCoperturaTMD.length;i++){
				dettaglioCoperturaTMD[i]+=aggr.getDettaglioCoperturaTMD()[i]*aggr.getTotalePerCoperturaTmd()/getTotalePerCoperturaTmd();
			}
		}

		for (Object elemento:getSaldi()){
			SaldoTmd saldo=(SaldoTmd)elemento;
			// Chooses the balance's amount with the same branch conditions as calcolaEspTmd,
			// taking absolute values in every branch.
			double espSaldoPerCopertura=0d;
			if (saldo.getTitoloTmd() != null) {
				if (!Double.isNaN(saldo.getValoreTagCtv()) && GestoreRischio.getInstance().isUsaTagCtvSeCoperto()){
					espSaldoPerCopertura=Math.abs(saldo.getValoreTagCtv());
				}else{
					espSaldoPerCopertura=Math.abs(saldo.getEspTmd());
				}
			} else {
				if (Double.isNaN(saldo.getValoreTagCtv()) ){
					espSaldoPerCopertura=Math.abs(saldo.getValoreEsp());
				}else{
					espSaldoPerCopertura=Math.abs(saldo.getValoreTagCtv());
				}
			}
			// A balance with a titoloTmd whose tipoCopertura is not 3, 2 or 0 falls into none of
			// the four entries.
			if (saldo.getTitoloTmd()==null)
				dettaglioCoperturaTMD[0]+=espSaldoPerCopertura/getTotalePerCoperturaTmd();
			else if (saldo.getTitoloTmd().getTipoCopertura()==3)
				dettaglioCoperturaTMD[1]+=espSaldoPerCopertura/getTotalePerCoperturaTmd();
			else if (saldo.getTitoloTmd().getTipoCopertura()==2)
				dettaglioCoperturaTMD[2]+=espSaldoPerCopertura/getTotalePerCoperturaTmd();
			else if (saldo.getTitoloTmd().getTipoCopertura()==0)
				dettaglioCoperturaTMD[3]+=espSaldoPerCopertura/getTotalePerCoperturaTmd();

		}
	}

	/**
	 * Copies the averages into misureTmdAggregazione and lets CalcolatoreTmd derive portfolio
	 * coverage from the total and covered amounts.
	 */
	public void calcolaMisureTmd(IParametriCalcolo parametriCalcolo) {
		calcolaMisureIterative();
		misureTmdAggregazione.setTmd(tmdMedio);
		misureTmdAggregazione.setTmdIlliquidi(tmdMedioIlliquidi);
		misureTmdAggregazione.setCoperturaPortafoglio(CalcolatoreTmd.calcolaCopertura(totalePerCoperturaTmd, coperturaTmd));
	}

	/**
	 * Weights each child and balance by its share of this node's espTmd. Children with tmd 10 and
	 * 20 and espTmd 100 and 300, under a total of 400, give 10*100/400 + 20*300/400 = 17.5.
	 */
	private void calcolaMisureIterative(){
		Map<Integer,StrumentiClasse> strumentiClassi=misureTmdAggregazione.getStrumClassi();
		for (Object elemento:getAggregazioni()) {
			AggregazioneTmd aggr=(AggregazioneTmd)elemento;
			// When this node's espTmd is 0, children are skipped entirely, which also keeps the
			// division from running.
			if (getEspTmd()!=0){
				tmdMedio+=(aggr.getMisureTmdAggregazione().getTmd()*aggr.getEspTmd()/getEspTmd());
				if (getEspTmdIlliquidi()!=0){
					tmdMedioIlliquidi+=(aggr.getMisureTmdAggregazione().getTmdIlliquidi()*aggr.getEspTmdIlliquidi()/getEspTmdIlliquidi());
				}
				// For class entries, counts and countervalues add up, while percentages are
				// rescaled by the child's exposure share. A child whose class map is null adds
				// nothing.
				if (aggr.getMisureTmdAggregazione().getStrumClassi()!=null)
					for (StrumentiClasse strCls:aggr.getMisureTmdAggregazione().getStrumClassi().values()){
						int codClasse=strCls.getClasse().getCodClasseTmd();
						int numStrumPerClasseAggr=strumentiClassi.get(codClasse).getNumStrum();
						double percStrumPerClasseAggr=strumentiClassi.get(codClasse).getPercStrum();
						double ctvStrumPerClasseAggr=strumentiClassi.get(codClasse).getCtvStrum();
						strumentiClassi.get(codClasse).setNumStrum(numStrumPerClasseAggr+strCls.getNumStrum());
						strumentiClassi.get(codClasse).setPercStrum(percStrumPerClasseAggr+strCls.getPercStrum()*aggr.getEspTmd()/getEspTmd());
						strumentiClassi.get(codClasse).setCtvStrum(ctvStrumPerClasseAggr+strCls.getCtvStrum());
					}
			}
		}
		for (Object elemento:getSaldi()){
			SaldoTmd saldo = (SaldoTmd)elemento;
			// Only balances with a titoloTmd and positive exposure contribute. The illiquid
			// average weights the balance's single tmd against espTmdIlliquidi.
			if (saldo.getTitoloTmd() != null && saldo.getEspTmd()>0d && this.getEspTmd() != 0d){
				tmdMedio+=(saldo.getMisureTmdSaldo().getTmd()*saldo.getEspTmd()/getEspTmd());
				if (saldo.getTitoloTmd().getIsIlliquido() == 1 && getEspTmdIlliquidi()!=0d){
					tmdMedioIlliquidi+=(saldo.getMisureTmdSaldo().getTmd() * saldo.getEspTmd() / getEspTmdIlliquidi());
				}
				// A balance with a class counts as one instrument; it adds its exposure share to
				// percStrum and its exposure to ctvStrum.
				if (saldo.getMisureTmdSaldo().getClasseTmd()!=null){
					int codClasseTmdSaldo=saldo.getMisureTmdSaldo().getClasseTmd().getCodClasseTmd();
					StrumentiClasse strumCl=strumentiClassi.get(codClasseTmdSaldo);
					int numStrumPerClasseSaldo=strumCl.getNumStrum();
					double percStrumPerClasseSaldo=strumentiClassi.get(codClasseTmdSaldo).getPercStrum();
					double ctvStrumPerClasseSaldo=strumentiClassi.get(codClasseTmdSaldo).getCtvStrum();
					strumCl.setNumStrum(numStrumPerClasseSaldo+1);
					strumCl.setPercStrum(percStrumPerClasseSaldo+(saldo.getEspTmd()/getEspTmd()));
					strumCl.setCtvStrum(ctvStrumPerClasseSaldo+saldo.getEspTmd());
				}
			}
		}
	}

	public MisureTmdAggregazione getMisureTmdAggregazione() {
		return misureTmdAggregazione;
	}

	public void setMisureTmdAggregazione(
			MisureTmdAggregazione misureTmdAggregazione) {
		this.misureTmdAggregazione = misureTmdAggregazione;
	}


	public double getCoperturaTmd() {
		return coperturaTmd;
	}

	public void setCoperturaTmd(double coperturaTmd) {
		this.coperturaTmd = coperturaTmd;
	}

	public double getEspTmd() {
		return espTmd;
	}

	public void setEspTmd(double espTmd) {
		this.espTmd = espTmd;
	}

	public double getTotalePerCoperturaTmd() {
		return totalePerCoperturaTmd;
	}

	public void setTotalePerCoperturaTmd(double totalePerCopertura) {
		this.totalePerCoperturaTmd = totalePerCopertura;
	}

	public double getTmdMedio() {
		return tmdMedio;
	}

	public void setTmdMedio(double tmdMedio) {
		this.tmdMedio = tmdMedio;
	}


	public double getEspTmdIlliquidi() {
		return espTmdIlliquidi;
	}

	public void setEspTmdIlliquidi(double espTmdIlliquidi) {
		this.espTmdIlliquidi = espTmdIlliquidi;
	}

	public double[] getDettaglioCoperturaTMD() {
		return dettaglioCoperturaTMD;
	}

	public void setDettaglioCoperturaTMD(double[] dettaglioCoperturaTMD) {
		this.dettaglioCoperturaTMD = dettaglioCoperturaTMD;
	}



}
