/*
 * Security-level measures; the type adds nothing to MisureTmdSaldo.
 */
package eltavan.riskEngine.tmd.model;

public class MisureTmdTitolo extends MisureTmdSaldo{

}
