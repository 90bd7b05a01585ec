// Stand-in for the risk engine's class eltavan.utility.RiskEngineUtil.
package eltavan.utility;

public class RiskEngineUtil {

	/**
	 * A path is valid when it is given and not blank.
	 */
	public static boolean isValidPath(String path) {
		return path != null && path.trim().length() > 0;
	}
}
