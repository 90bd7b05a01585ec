/*
 * Marks the TMD module as initialized, copies the optional path and file settings from
 * GestoreProperties into GestoreDataFeedTmd's static setters, then requests the GestoreTmd
 * singleton once those settings are in place.
 */
package eltavan.riskEngine.tmd;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.InizializzatoreModuloI;
import eltavan.riskEngine.tmd.supplier.GestoreDataFeedTmd;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;

public class InizializzazioneTmd implements InizializzatoreModuloI{

	static public boolean isInit = false;
	/**
	 * Prefix joined to the configured import and export paths. It is empty by default, so those
	 * property values are used unchanged. The export file name never gets this prefix.
	 */
	public static String CONF_PATH = "";
	
	public void init(){
		isInit=true;
		if(GestoreProperties.getInstance().getProperty("exportPath")!=null){
			GestoreDataFeedTmd.setExportPath(CONF_PATH+GestoreProperties.getInstance().getProperty("exportPath"));
		}
		if(GestoreProperties.getInstance().getProperty("exportFileTmd")!=null){
			GestoreDataFeedTmd.setExportFile(GestoreProperties.getInstance().getProperty("exportFileTmd"));
		}
		if(GestoreProperties.getInstance().getProperty("importPath")!=null){
			GestoreDataFeedTmd.setImportPath(CONF_PATH+GestoreProperties.getInstance().getProperty("importPath"));
		}
		
		// Called last, so the singleton is first requested with the path settings already applied.
		GestoreTmd.getInstance();
	}
}
