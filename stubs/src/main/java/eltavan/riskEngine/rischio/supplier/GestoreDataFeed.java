// Stand-in for the risk engine's class eltavan.riskEngine.rischio.supplier.GestoreDataFeed.
package eltavan.riskEngine.rischio.supplier;

import eltavan.riskEngine.GestoreProperties;

/**
 * File names of the market-risk feed. Each one starts from the ini key of the same name and can
 * be replaced through its setter.
 */
public class GestoreDataFeed {

	private static String importPath = leggi("importPath");
	private static String exportPath = leggi("exportPath");
	private static String exportFile = leggi("exportFile");
	private static String exportFileIndici = leggi("exportFileIndici");
	private static String fileInit = leggi("fileInit");
	private static String fileInitIndici = leggi("fileInitIndici");
	private static String fileScenari = leggi("fileScenari");
	private static String fileScenariIndici = leggi("fileScenariIndici");
	private static String fileSensitivity = leggi("fileSensitivity");
	private static String fileStrumenti = leggi("fileStrumenti");
	private static String fileStrumentiNonCoperti = leggi("fileStrumentiNonCoperti");
	private static String fileSpuri = leggi("fileSpuri");
	private static String fileCostituents = leggi("fileCompIndici");
	private static String fileAnagrafiche = leggi("fileAnagrafiche");

	private static String leggi(String key) {
		return GestoreProperties.getInstance().getProperty(key);
	}

	public static String getFullFileNameDat() {
		return exportPath + exportFile;
	}

	public static String getImportPath() {
		return importPath;
	}

	public static void setImportPath(String importPath) {
		GestoreDataFeed.importPath = importPath;
	}

	public static String getExportPath() {
		return exportPath;
	}

	public static void setExportPath(String exportPath) {
		GestoreDataFeed.exportPath = exportPath;
	}

	public static void setExportFile(String exportFile) {
		GestoreDataFeed.exportFile = exportFile;
	}

	public static String getExportFileIndici() {
		return exportFileIndici;
	}

	public static String getFileInit() {
		return fileInit;
	}

	public static void setFileInit(String fileInit) {
		GestoreDataFeed.fileInit = fileInit;
	}

	public static String getFileInitIndici() {
		return fileInitIndici;
	}

	public static String getFileScenari() {
		return fileScenari;
	}

	public static void setFileScenari(String fileScenari) {
		GestoreDataFeed.fileScenari = fileScenari;
	}

	public static String getFileScenariIndici() {
		return fileScenariIndici;
	}

	public static String getFileSensitivity() {
		return fileSensitivity;
	}

	public static void setFileSensitivity(String fileSensitivity) {
		GestoreDataFeed.fileSensitivity = fileSensitivity;
	}

	public static String getFileStrumenti() {
		return fileStrumenti;
	}

	public static void setFileStrumenti(String fileStrumenti) {
		GestoreDataFeed.fileStrumenti = fileStrumenti;
	}

	public static String getFileStrumentiNonCoperti() {
		return fileStrumentiNonCoperti;
	}

	public static void setFileStrumentiNonCoperti(String fileStrumentiNonCoperti) {
		GestoreDataFeed.fileStrumentiNonCoperti = fileStrumentiNonCoperti;
	}

	public static String getFileSpuri() {
		return fileSpuri;
	}

	public static void setFileSpuri(String fileSpuri) {
		GestoreDataFeed.fileSpuri = fileSpuri;
	}

	public static String getFileCostituents() {
		return fileCostituents;
	}

	public static void setFileCostituents(String fileCostituents) {
		GestoreDataFeed.fileCostituents = fileCostituents;
	}

	public static String getFileAnagrafiche() {
		return fileAnagrafiche;
	}

	public static void setFileAnagrafiche(String fileAnagrafiche) {
		GestoreDataFeed.fileAnagrafiche = fileAnagrafiche;
	}
}
