// Stand-in for the risk engine's class eltavan.riskEngine.dataObject.Testata.
package eltavan.riskEngine.dataObject;

public class Testata {

	private String cliente;

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}
}
