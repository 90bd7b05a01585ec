// Stand-in for the risk engine's class eltavan.riskEngine.var.dataObject.Aggregazione.
package eltavan.riskEngine.var.dataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a portfolio tree: child aggregations and saldi.
 */
public class Aggregazione {

	private String descrizione;
	private List<Aggregazione> aggregazioni = new ArrayList<Aggregazione>();
	private List<Saldo> saldi = new ArrayList<Saldo>();
	protected Misure misure;

	public String getDescrizione() {
		return descrizione;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public List<Aggregazione> getAggregazioni() {
		return aggregazioni;
	}

	public List<Saldo> getSaldi() {
		return saldi;
	}

	public void add(Aggregazione aggregazione) {
		aggregazioni.add(aggregazione);
	}

	public void add(Saldo saldo) {
		saldi.add(saldo);
	}

	public Misure getMisure() {
		return misure;
	}
}
