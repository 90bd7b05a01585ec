/*
 * Keeps the TMD data feed as a lazily built singleton and prepares it for CalcolatoreTmd. The
 * constructor runs three steps in order. It reads the default sustainable cost and warns about
 * securities absent from the other feeds, then builds the sorted class list, then stores a TTM on
 * each security, which needs the class list already built. The liquid-securities flag and class
 * are static and shared with calcolaClasseTMD.
 */
package eltavan.riskEngine.tmd.supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.isr.InizializzazioneIsr;
import eltavan.riskEngine.isr.supplier.GestoreIsr;
import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.model.ClasseTmd;
import eltavan.riskEngine.tmd.model.DataFeedTMD;
import eltavan.riskEngine.tmd.model.TitoloTmd;
import eltavan.utility.RiskEngineException;

public class GestoreTmd {
	static Logger logger = Logger.getLogger(GestoreTmd.class);

	private static volatile GestoreTmd instance;
	
	public static String PARAM_COSTOSOSTENIBILE = "costoSostenibile";
	/**
	 * 1 prepends the liquid class to the class list and returns it for every liquid security;
	 * defaults to 1 unless usaClasseLiquidi is set.
	 */
	public static int usaClasseLiquidi = 1;
	
	public static ClasseTmd classeTitLiquidi = new ClasseTmd();
	
	static {
		String val = GestoreProperties.getInstance().getProperty("usaClasseLiquidi");
		if (val != null) {
			usaClasseLiquidi = Integer.parseInt(val);
		}
		
		classeTitLiquidi.setCodClasseTmd(0);
		classeTitLiquidi.setDescrizione("Titoli liquidi");
	}
	
	private DataFeedTMD 			dataFeedTmd;
	private double costoSostenibileDefault;
	
	private List<ClasseTmd> classiTmd;

	public GestoreTmd(DataFeedTMD feed) {
		this.dataFeedTmd = feed;
		inizializza();
		initClassiTmd();
		initTTM();
	}
		
	/**
	 * The highest limit is the last class after sorting, and the cut-off date comes from
	 * GestoreRischio's initialisation.
	 */
	private void initTTM(){
		for(TitoloTmd titolo : dataFeedTmd.getTitoloPerCodiceMap().values()){
			double ttm = CalcolatoreTmd.calcolaTtm(titolo.getFlagScadenza(), titolo.getIsTtm(), classiTmd.get(classiTmd.size()-1).getLivelloMax(), titolo.getDurata(), GestoreRischio.getInstance().getInit().getData(), titolo.getDataEmissione());
			titolo.setTtm(ttm);
		}
	}
	
	private void inizializza(){
		
		logger.info("Inizio controllo presenza titoli in PRA v.2 e in PRA v.3.");
		String costoSostenibileIni = GestoreProperties.getInstance().getProperty(PARAM_COSTOSOSTENIBILE);
		if (costoSostenibileIni!=null) {
			try {
				// On a missing or non-numeric property the default stays 0.0; a parse error is
				// only logged.
				costoSostenibileDefault = Double.parseDouble(costoSostenibileIni);
			} catch (NumberFormatException ex){
				logger.error("Costo sostenibile di default non definito correttamente, occorre settare il parametro numerico '"+PARAM_COSTOSOSTENIBILE+"'.");
			}
		}
		for(TitoloTmd titolo: dataFeedTmd.getTitoloMap().values()){
			if(GestoreRischio.getInstance().getTitolo(titolo.getCodTitolo())==null){
				logger.warn("Attenzione, il titolo: "+titolo.getIndTitolo()+" non \ufffd presente tra i titoli del datafeed del PRA v.2");
			}
			// Checked only once the ISR module is initialised, warning only when neither the key
			// nor the code is found.
			if(InizializzazioneIsr.isInit && (GestoreIsr.getInstance().getTitoloIsr(titolo.getKey()) == null && GestoreIsr.getInstance().getTitoloIsr(titolo.getCodTitolo()) == null)){
				logger.warn("Attenzione, il titolo: "+titolo.getIndTitolo()+" non \ufffd presente tra i titoli del datafeed del PRA v.3");
			}
		}	
		logger.info("Fine controllo presenza titoli in PRA v.2 e in PRA v.3.");
	}
	
	public static void cleanUp(){
		instance = null;
		logger.info("Eseguito CLEAN-UP GestoreTmd: la memoria \ufffd stata liberata correttamente.");		
	}

	public static GestoreTmd getInstance()
	{
		// The instance is built on first use from a freshly imported feed. After cleanUp, the next
		// call builds it again. A feed that cannot be imported builds none and throws.
		if (instance == null)
		{
			// Double-checked locking on the volatile field; the second null test stops two threads
			// that both saw null from each building a feed.
			synchronized (GestoreTmd.class)
			{
				if (instance == null)
				{
					instance = new GestoreTmd(initFeed());
				}
			}
		}

		return instance;
    }
	
	/**
	 * Replaces the instance without locking or building a feed.
	 */
	public static void setInstance(GestoreTmd gestoreTmd){
		instance = gestoreTmd;
	}
	
	private static DataFeedTMD initFeed() {
		GestoreDataFeedTmd gest = new GestoreDataFeedTmd();
		try {
			gest.importDatafeed();
		} catch (RiskEngineException e) {
			// Import failures surface as an unchecked exception and leave instance null, so the
			// next getInstance call tries again.
			throw new IllegalStateException(e.getDescrizione(), e);
		}
		return gest.getDatafeed();
	}
	
	
	
	public TitoloTmd getTitoloTmd(String key) {
		return getDataFeedTmd().getTitoloPerCodiceMap().get(key);
	}
	
	public double getCostoSostenibile(Double costoSostenInRequest){
		// A value sent with the request overrides the configured default.
		if (costoSostenInRequest==null) {
			return costoSostenibileDefault;
		} else {
			return costoSostenInRequest;
		}
	}
	
	public void initClassiTmd() {
		// Without a feed the class list is not built and stays null.
		if (getDataFeedTmd() != null){
			this.classiTmd = new ArrayList<ClasseTmd>();
			if (GestoreTmd.usaClasseLiquidi == 1) {
				classiTmd.add(GestoreTmd.classeTitLiquidi);
			}
			classiTmd.addAll( getDataFeedTmd().getClassiTmd() );
			// Sorted by ClasseTmd's natural order, which calcolaClasseTMD's first-match lookup and
			// initTTM's last-element limit both depend on.
			Collections.sort(classiTmd);			
		}
	}
		
	public DataFeedTMD getDataFeedTmd() {
		return dataFeedTmd;
	}

	public void setDataFeedTmd(DataFeedTMD dataFeedTmd) {
		this.dataFeedTmd = dataFeedTmd;
	}

	public double getCostoSostenibileDefault() {
		return costoSostenibileDefault;
	}

	public List<ClasseTmd> getClassiTmd() {
		return classiTmd;
	}
	
}
