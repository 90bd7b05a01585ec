/*
 * Per-balance measures: tmd, an int illiquidity flag and a TMD class. A null class keeps the
 * balance out of AggregazioneTmd's per-class counts.
 */
package eltavan.riskEngine.tmd.model;

public class MisureTmdSaldo extends MisureTmd {
	private int isIlliquido;
	private ClasseTmd classeTmd;

	public int getIsIlliquido() {
		return isIlliquido;
	}

	public void setIsIlliquido(int isIlliquido) {
		this.isIlliquido = isIlliquido;
	}

	public ClasseTmd getClasseTmd() {
		return classeTmd;
	}

	public void setClasseTmd(ClasseTmd classeTmd) {
		this.classeTmd = classeTmd;
	}


}
