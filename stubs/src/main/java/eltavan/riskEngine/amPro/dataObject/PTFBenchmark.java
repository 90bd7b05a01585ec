// Stand-in for the risk engine's class eltavan.riskEngine.amPro.dataObject.PTFBenchmark.
package eltavan.riskEngine.amPro.dataObject;

/**
 * An empty benchmark.
 */
public class PTFBenchmark {
}
