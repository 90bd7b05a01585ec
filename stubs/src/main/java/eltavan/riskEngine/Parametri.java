// Stand-in for the risk engine's class eltavan.riskEngine.Parametri.
package eltavan.riskEngine;

public class Parametri {

	boolean help;
	String tipoBatch;
	String nomeFileOutput;
	String nomeFileInput;

	public boolean isHelp() {
		return help;
	}

	public String getTipoBatch() {
		return tipoBatch;
	}

	public String getNomeFileOutput() {
		return nomeFileOutput;
	}

	public String getNomeFileInput() {
		return nomeFileInput;
	}
}
