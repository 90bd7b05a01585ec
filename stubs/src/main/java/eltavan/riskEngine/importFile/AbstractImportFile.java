// Stand-in for the risk engine's class eltavan.riskEngine.importFile.AbstractImportFile.
package eltavan.riskEngine.importFile;

import java.io.File;

/**
 * An import layout: the engine reads the file, keeps it here and hands its rows, header first,
 * to elabora.
 */
public abstract class AbstractImportFile {

	private File file;

	public abstract void elabora(String[][] fileContent);

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * The trimmed cell, or null when it is missing or blank.
	 */
	protected String decodifica(String cella) {
		if (cella == null || cella.trim().length() == 0)
			return null;
		return cella.trim();
	}
}
