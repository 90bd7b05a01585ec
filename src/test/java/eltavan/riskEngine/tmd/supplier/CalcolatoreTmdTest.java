/*
 * Exercises the static calculations of CalcolatoreTmd on fixed inputs, without the engine. These
 * are the origin TMD from costs, ageing with floor and cap, year fractions across leap days, time
 * to maturity and the class chosen for a TMD. Dates come from yyyy-MM-dd strings, and classes are
 * built with only a code and an upper limit.
 */
package eltavan.riskEngine.tmd.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import eltavan.riskEngine.tmd.model.ClasseTmd;

public class CalcolatoreTmdTest {

	private static Date data(String s) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd").parse(s);
	}

	private static GregorianCalendar calendario(String s) throws Exception {
		GregorianCalendar cld = new GregorianCalendar();
		cld.setTime(data(s));
		return cld;
	}

	private static ClasseTmd classe(int cod, double max) {
		ClasseTmd classe = new ClasseTmd();
		classe.setCodClasseTmd(cod);
		classe.setLivelloMax(max);
		return classe;
	}

	@Test
	public void tmdOriginDaiCostiSulCostoSostenibile() {
		assertEquals(2, CalcolatoreTmd.calcolaTMDOrigin(1, 0, 1, 1, 2, 3, 1, 9), 1e-12);
		// extraCollocamento drops the entry costs
		assertEquals(1.5, CalcolatoreTmd.calcolaTMDOrigin(1, 1, 1, 1, 2, 3, 1, 9), 1e-12);
		// a non-positive denominator gives the ttm
		assertEquals(9, CalcolatoreTmd.calcolaTMDOrigin(1, 0, 1, 1, 2, 3, 3, 9), 1e-12);
		// A zero first argument gives 0 whatever the other inputs.
		assertEquals(0, CalcolatoreTmd.calcolaTMDOrigin(0, 0, 1, 1, 2, 3, 1, 9), 1e-12);
	}

	@Test
	public void tmdPerIsTtmConFloorECap() throws Exception {
		Date cutOff = data("2026-11-30");
		// isTtm 0: origin 5 aged 1.5 years, limited to ttm 3
		assertEquals(3, CalcolatoreTmd.calcolaTMD(5, 3, 0, cutOff, data("2025-05-30"), 8, 0.5, 100), 1e-9);
		// aged below zero: the floor
		assertEquals(0.5, CalcolatoreTmd.calcolaTMD(1, 3, 0, cutOff, data("2020-11-30"), 8, 0.5, 100), 1e-9);
		// isTtm 1 gives the ttm (3) and isTtm 2 gives the sixth argument (8), with no emission
		// date needed.
		assertEquals(3, CalcolatoreTmd.calcolaTMD(5, 3, 1, cutOff, null, 8, 0.5, 100), 1e-9);
		assertEquals(8, CalcolatoreTmd.calcolaTMD(5, 3, 2, cutOff, null, 8, 0.5, 100), 1e-9);
		// the cap wins over the floor
		assertEquals(2, CalcolatoreTmd.calcolaTMD(5, 3, 0, cutOff, data("2020-11-30"), 8, 4, 2), 1e-9);
	}

	@Test
	public void differenzaInAnniAttraversoIlGiornoBisestile() throws Exception {
		// The partial year is counted over 366 days when the span it covers contains a leap day.
		// The second case is one whole year plus 14 days to the end of a 29-day February and 17 in
		// March, 31 over 366.
		assertEquals(3 + 365d / 366, CalcolatoreTmd.yearDateDiff(calendario("2016-02-29"), calendario("2020-02-28")), 1e-9);
		assertEquals(1 + 31d / 366, CalcolatoreTmd.yearDateDiff(calendario("2023-02-15"), calendario("2024-03-17")), 1e-9);
		assertEquals(2, CalcolatoreTmd.yearDateDiff(calendario("2024-11-30"), calendario("2026-11-30")), 1e-9);
	}

	@Test
	public void ttmSenzaEConScadenza() throws Exception {
		assertEquals(10, CalcolatoreTmd.calcolaTtm(0, 0, 10, 4, null, null), 1e-9);
		// With the first argument 0: second argument 0 gives 10, 2 gives 4, 1 gives 0.
		assertEquals(4, CalcolatoreTmd.calcolaTtm(0, 2, 10, 4, null, null), 1e-9);
		assertEquals(0, CalcolatoreTmd.calcolaTtm(0, 1, 10, 4, null, null), 1e-9);
		// With a maturity flag, 5 less the 2 years between the two dates gives 3.
		assertEquals(3, CalcolatoreTmd.calcolaTtm(1, 1, 10, 5, data("2026-11-30"), data("2024-11-30")), 1e-9);
		// never negative
		assertEquals(0, CalcolatoreTmd.calcolaTtm(1, 1, 10, 1, data("2026-11-30"), data("2020-11-30")), 1e-9);
	}

	@Test
	public void classeTmd() {
		ArrayList<ClasseTmd> classi = new ArrayList<ClasseTmd>(Arrays.asList(classe(1, 1), classe(2, 3), classe(3, 5)));
		// A liquid security (first argument 0) gets the shared liquid class whatever its TMD.
		assertSame(GestoreTmd.classeTitLiquidi, CalcolatoreTmd.calcolaClasseTMD(0, 4, classi));
		// Upper limits are inclusive: TMD 3 falls in the class that ends at 3, and 3.2 in the
		// next. Any value beyond the last limit, such as 7, stays in the last class.
		assertSame(classi.get(1), CalcolatoreTmd.calcolaClasseTMD(1, 3, classi));
		assertSame(classi.get(2), CalcolatoreTmd.calcolaClasseTMD(1, 3.2, classi));
		assertSame(classi.get(2), CalcolatoreTmd.calcolaClasseTMD(1, 7, classi));
	}
}
