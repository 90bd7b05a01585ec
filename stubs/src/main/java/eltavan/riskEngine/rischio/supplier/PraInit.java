// Stand-in for the risk engine's class of the feed's init record (GestoreRischio.getInit()).
package eltavan.riskEngine.rischio.supplier;

import java.util.Date;

public class PraInit {

	private Date data;

	public PraInit(Date data) {
		this.data = data;
	}

	/**
	 * The feed's cut-off date.
	 */
	public Date getData() {
		return data;
	}
}
