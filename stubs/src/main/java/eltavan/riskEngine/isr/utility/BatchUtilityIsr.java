// Stand-in for the risk engine's class eltavan.riskEngine.isr.utility.BatchUtilityIsr.
package eltavan.riskEngine.isr.utility;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.var.utility.BatchUtility;

/**
 * The ISR columns of the batch output: the stand-in adds none, only the two output flags.
 */
public class BatchUtilityIsr extends BatchUtility {

	public static int getIsOutputProbDefault() {
		return Integer.parseInt(GestoreProperties.getInstance().getProperty("isOutputProbDefault", "0"));
	}

	public static int getIsOutputBenefDivers() {
		return Integer.parseInt(GestoreProperties.getInstance().getProperty("isOutputBenefDivers", "0"));
	}
}
