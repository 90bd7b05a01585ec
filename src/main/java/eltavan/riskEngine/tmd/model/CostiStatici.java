/*
 * Deprecated serializable holder of a single sustainable cost value.
 */
package eltavan.riskEngine.tmd.model;

import java.io.Serializable;

@Deprecated
public class CostiStatici implements Serializable {

	private static final long serialVersionUID = 1L;

	private double costoSostenibile;

	public double getCostoSostenibile() {
		return costoSostenibile;
	}

	public void setCostoSostenibile(double costoSostenibile) {
		this.costoSostenibile = costoSostenibile;
	}
	
	
}
