package eltavan.riskEngine.tmd;

import org.junit.BeforeClass;

/**
 * Tests that need the engine and the module started on the shipped sample, as MainExportTmd
 * leaves them: feed exported, modules cleaned up and started again.
 */
public abstract class MotoreAvviato {

	@BeforeClass
	public static void esporta() {
		MainExportTmd.main(new String[0]);
	}
}
