/*
 * Holds the output of a batch run: a list of PtfTmd portfolios and five String-keyed maps of
 * measures, one per measure type, exposed through plain getters and setters.
 */
package eltavan.riskEngine.tmd.batch.supplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eltavan.riskEngine.amPro.dataObject.MisurePTFAm;
import eltavan.riskEngine.isr.model.MisureIsrAggregazione;
import eltavan.riskEngine.tmd.model.MisureTmdAggregazione;
import eltavan.riskEngine.tmd.model.PtfTmd;
import eltavan.riskEngine.var.dataObject.Misure;

public class RisultatiBatch {

	private List<PtfTmd> portafogli;
	private Map<String, MisurePTFAm> misurePtfAm;
	private Map<String, Misure> misurePtf95;
	private Map<String, Misure> misurePtf99;
	private Map<String, MisureIsrAggregazione> misurePtfIsr;
	private Map<String, MisureTmdAggregazione> misurePtfTmd;


	/**
	 * Every collection starts empty, so each getter returns a non-null value until a setter
	 * replaces it.
	 */
	public RisultatiBatch() {
		misurePtfAm = new HashMap<String, MisurePTFAm>();
		portafogli = new ArrayList<PtfTmd>();
		misurePtf95 = new HashMap<String, Misure>();
		misurePtf99 = new HashMap<String, Misure>();
		misurePtfIsr = new HashMap<String, MisureIsrAggregazione>();
		misurePtfTmd = new HashMap<String, MisureTmdAggregazione>();
	}

	/**
	 * Getters return the live field objects, so callers can fill results by mutating them in
	 * place. Setters likewise keep the reference they are given, and later changes made through it
	 * are visible here.
	 */
	public Map<String, MisurePTFAm> getMisurePtfAm() {
		return misurePtfAm;
	}

	public void setMisurePtfAm(Map<String, MisurePTFAm> misurePtfAm) {
		this.misurePtfAm = misurePtfAm;
	}

	public List<PtfTmd> getPortafogli() {
		return portafogli;
	}

	public void setPortafogli(List<PtfTmd> portafogli) {
		this.portafogli = portafogli;
	}

	public Map<String, Misure> getMisurePtf95() {
		return misurePtf95;
	}

	public void setMisurePtf95(Map<String, Misure> misurePtf95) {
		this.misurePtf95 = misurePtf95;
	}

	public Map<String, Misure> getMisurePtf99() {
		return misurePtf99;
	}

	public void setMisurePtf99(Map<String, Misure> misurePtf99) {
		this.misurePtf99 = misurePtf99;
	}

	public Map<String, MisureIsrAggregazione> getMisurePtfIsr() {
		return misurePtfIsr;
	}

	public void setMisurePtfIsr(Map<String, MisureIsrAggregazione> misurePtfIsr) {
		this.misurePtfIsr = misurePtfIsr;
	}

	public Map<String, MisureTmdAggregazione> getMisurePtfTmd() {
		return misurePtfTmd;
	}

	public void setMisurePtfTmd(Map<String, MisureTmdAggregazione> misurePtfTmd) {
		this.misurePtfTmd = misurePtfTmd;
	}

}
