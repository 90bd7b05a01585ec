// Stand-in for the risk engine's class of the market-risk feed (GestoreRischio.getDataFeed()).
package eltavan.riskEngine.rischio.supplier;

public class DataFeed {

	private PraInit praInit;

	public DataFeed(PraInit praInit) {
		this.praInit = praInit;
	}

	public PraInit getPraInit() {
		return praInit;
	}
}
