// Stand-in for the risk engine's class eltavan.riskEngine.isr.InizializzazioneIsr.
package eltavan.riskEngine.isr;

/**
 * The ISR module (PRA v.3) is not started by the stand-in engine.
 */
public class InizializzazioneIsr {

	public static boolean isInit = false;
}
