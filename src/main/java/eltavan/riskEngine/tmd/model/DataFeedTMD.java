/*
 * Serializable container for TMD reference data: two string-keyed maps of TitoloTmd, and the list
 * of ClasseTmd that AggregazioneTmd reads through GestoreTmd to build its per-class map.
 */
package eltavan.riskEngine.tmd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataFeedTMD implements Serializable{

	private static final long serialVersionUID = 1L;
	private Map<String,TitoloTmd> titoloMap=new HashMap<>();
	private Map<String,TitoloTmd> titoloPerCodiceMap=new HashMap<>();
	/**
	 * lista delle classi di TMD
	 */
	private ArrayList<ClasseTmd> classiTmd=new ArrayList<ClasseTmd>();


	/**
	 * Getters return the live collections and setters swap them whole, so changes made through a
	 * getter alter this feed's data.
	 */
	public Map<String, TitoloTmd> getTitoloMap() {
		return titoloMap;
	}
	public void setTitoloMap(Map<String, TitoloTmd> titoloMap) {
		this.titoloMap = titoloMap;
	}
	public Map<String, TitoloTmd> getTitoloPerCodiceMap() {
		return titoloPerCodiceMap;
	}
	public void setTitoloPerCodiceMap(Map<String, TitoloTmd> titoloPerCodiceMap) {
		this.titoloPerCodiceMap = titoloPerCodiceMap;
	}
	public ArrayList<ClasseTmd> getClassiTmd() {
		return classiTmd;
	}
	public void setClassiTmd(ArrayList<ClasseTmd> classiTmd) {
		this.classiTmd = classiTmd;
	}



}
