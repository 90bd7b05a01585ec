/*
 * Static calculator for a security's TMD figure and the class it falls into. calcolaTMDOrigin
 * derives a starting TMD from costs and calcolaTtm derives a time to maturity. calcolaTMD then
 * ages the starting figure by the years since purchase and bounds it by TTM, a floor and a cap,
 * and calcolaClasseTMD maps the result onto a class list. Every elapsed-time figure comes from
 * yearDateDiff, and the cap and rounding pattern are read once from GestoreProperties at class
 * load.
 */
package eltavan.riskEngine.tmd.supplier;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.log4j.Logger;

import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.tmd.model.ClasseTmd;

public class CalcolatoreTmd {
	static Logger logger = Logger.getLogger(CalcolatoreTmd.class);
	
	private static final int oreGiorno = 24;
	private static final int milliPerOra = 3600000;
	/**
	 * Cap used by the seven-argument calcolaTMD, replaced at class load when sogliaMaxClasseTmd is
	 * set; a non-numeric value makes the static block throw.
	 */
	private static double SOGLIA_MAX_CL_TMD = 100;
	
	/**
	 * Stays null without TMDClassDecimalPattern, and format then returns values unrounded.
	 */
	public static DecimalFormat formattatore;
	
	static {
		String val = GestoreProperties.getInstance().getProperty("sogliaMaxClasseTmd");
		if (val != null) {
			SOGLIA_MAX_CL_TMD = Double.parseDouble(val);
		} 	
		
		String TMDClassDecPattern = GestoreProperties.getInstance().getProperty("TMDClassDecimalPattern");
		if(TMDClassDecPattern!=null){
			formattatore = new DecimalFormat(TMDClassDecPattern);
	        // English symbols give a '.' decimal separator, which Double.valueOf in format needs
	        // to read the text back.
	        formattatore.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
	        formattatore.setGroupingSize(3);
		}
    	
	}
	
	/**
	 * Only isIlliquido == 1 gives a non-zero result. Example: entry 1, exit 1, liquidity 2,
	 * sustainable 5, recurring 1 gives 4/4 = 1.0; with extraCollocamento == 1 entry cost is
	 * dropped, giving 0.75.
	 */
	public static double calcolaTMDOrigin(int isIlliquido, int extraCollocamento, double costiEntrata, double costiUscita, double indicatoreLiquidita, double costoSostenibile, double costiRicorrenti, double TTM){
		double indicatoreTMD = 0;
		if (isIlliquido == 1){
			double denomTMD = (costoSostenibile-costiRicorrenti);
			if (denomTMD > 0) {
				if (extraCollocamento == 1){costiEntrata = 0;}
				indicatoreTMD = (costiEntrata+costiUscita+indicatoreLiquidita)/denomTMD;
			} else {
				// denominatore non positivo: TMD impostato al valore TTM
				indicatoreTMD = TTM;
			}
		} 	
		return indicatoreTMD;
	}	
	
	/**
	 * Adding a year to 29 Feb 2016 prints 28 Feb 2017, since Calendar.add clamps the day; the
	 * second line prints 3 + 365/366.
	 */
	public static void main(String[] args) {
		GregorianCalendar cldCutOff =  (GregorianCalendar) GregorianCalendar.getInstance();
		GregorianCalendar cldStart =  (GregorianCalendar) GregorianCalendar.getInstance();
		GregorianCalendar cldEnd =  (GregorianCalendar) GregorianCalendar.getInstance();
		try {
			cldCutOff.setTime( new SimpleDateFormat("yyyyMMdd").parse("20160229") );
			cldStart.setTime( new SimpleDateFormat("yyyy-MM-dd").parse("2016-02-29") );
			cldEnd.setTime( new SimpleDateFormat("yyyy-MM-dd").parse("2020-02-28") );
		} catch (ParseException e) {e.printStackTrace();}
		cldCutOff.add(Calendar.YEAR, 1);
		System.out.println(String.valueOf( new Date(cldCutOff.getTimeInMillis()) ));
		System.out.println(yearDateDiff(cldStart, cldEnd));
	}
	
	public static double calcolaTMD(double tmdOrigin, double ttm, int isTtm, Date dataCutOff, Date dataAcquisto, double durata, double tmdFloor) {
		return calcolaTMD(tmdOrigin, ttm, isTtm, dataCutOff, dataAcquisto, durata, tmdFloor, SOGLIA_MAX_CL_TMD);
	}
	
	public static double calcolaTMD(double tmdOrigin, double ttm, int isTtm, Date dataCutOff, Date dataAcquisto, double durata, double tmdFloor, double tmdCap) {
		
		// Kept as the result when isTtm is neither 0 nor 1; the cap at the end still applies to
		// every branch.
		double TMD = durata;
		//calcolato il TMD, si effettua un controllo per verificare se occorre valorizzare il TMD uguale al TTM
		if (isTtm == 0) {
					
			// A null cut-off leaves the epoch; a null purchase date falls back to the cut-off, so
			// elapsed time is zero.
			long dataCutOffMillis = 0;
			long dataAcquistoMillis = 0;
			Calendar cld = Calendar.getInstance();
			if (dataCutOff != null){
				cld.setTime(dataCutOff);
				// Clearing DST_OFFSET makes getTimeInMillis reinterpret the local wall time
				// without the daylight-saving shift.
				cld.set(Calendar.DST_OFFSET, 0);
				dataCutOffMillis = cld.getTimeInMillis();
			}
			if (dataAcquisto != null){
				cld.setTime(dataAcquisto);
				cld.set(Calendar.DST_OFFSET, 0);
				dataAcquistoMillis = cld.getTimeInMillis();
			} else {
				dataAcquistoMillis = dataCutOffMillis;
			}
			GregorianCalendar cldAcquisto =  (GregorianCalendar) GregorianCalendar.getInstance();
			cldAcquisto.setTimeInMillis(dataAcquistoMillis);
			GregorianCalendar cldCutOff =  (GregorianCalendar) GregorianCalendar.getInstance();
			cldCutOff.setTimeInMillis(dataCutOffMillis);
			
			double tTrascorsoYY = yearDateDiff(cldAcquisto, cldCutOff);
			// Aged TMD is clamped to [0, ttm], then raised to tmdFloor, so the floor wins even
			// over ttm. Example: origin 5, elapsed 2.5, ttm 4, floor 0.5 gives 2.5; elapsed 6
			// gives 0.5.
			TMD = Math.max(Math.min( Math.max((tmdOrigin - tTrascorsoYY), 0), ttm), tmdFloor);
			logger.debug("Tempo trascorso (anni):" + tTrascorsoYY);
		} else if (isTtm == 1) {
			TMD = ttm;
		}
			
		return Math.min(TMD, tmdCap);
	}
	
	/*******************************************************
	* Differenza tra due date in anni
    * (eg. dd/MM/YYYY - dd/MM/ZZZZ = YYYY - ZZZZ)
    * Parameter: cldStart - cldEnd, GregorianCalendar date, cldStart <= cldEnd
    * Return: double years difference
	********************************************************/
	public static double yearDateDiff(GregorianCalendar cldStart, GregorianCalendar cldEnd) {
		// A copy of the start is moved by whole years so the fraction is measured from the last
		// anniversary not after the end, and cldStart stays untouched; adding years to 29 Feb in a
		// common year clamps to 28 Feb.
		GregorianCalendar cldYYShifted =  new GregorianCalendar();
		cldYYShifted.setTimeInMillis(cldStart.getTimeInMillis());
		int intYY = 0; // Total number of years
		intYY = cldEnd.get(GregorianCalendar.YEAR) - cldYYShifted.get(GregorianCalendar.YEAR);
		cldYYShifted.add(GregorianCalendar.YEAR, intYY); // Now cldYYShifted has the correct year !
		if (cldYYShifted.after(cldEnd)) { 
            // We want cldYYShifted <= cldEnd: shift cldYYShifted one further year back
            // if cldYYShifted > cldEnd
			cldYYShifted.add(GregorianCalendar.YEAR, -1);
			intYY--;
		}
		// Denominator of the fraction: 366 when a 29 February lies between that anniversary and
		// the end, otherwise 365.
		int yearsGG = 365;
        
        int shiftedYear = cldYYShifted.get(GregorianCalendar.YEAR);
        int endYear = cldEnd.get(GregorianCalendar.YEAR);
        int month = cldYYShifted.get(Calendar.MONTH);
        
        GregorianCalendar additionalDay = null;
        // For a January or February anniversary the candidate leap day is in the anniversary's own
        // year; from March on it can only be in the end year.
        if (month == Calendar.JANUARY || month == Calendar.FEBRUARY){
            // case CldStart < day year <= cldEnd day month year
            if (cldYYShifted.isLeapYear(shiftedYear)) {
                additionalDay = new GregorianCalendar();
                additionalDay.set(Calendar.MONTH, Calendar.FEBRUARY);
                additionalDay.set(Calendar.DAY_OF_MONTH, 29);
                additionalDay.set(GregorianCalendar.YEAR, shiftedYear);
            }
        } else {
            // case cldStart <= day year < cldEnd day month year: the end year's leap day follows
            // the anniversary only when the end year is a later one
			if (shiftedYear < endYear && cldYYShifted.isLeapYear(endYear)) {
                additionalDay = new GregorianCalendar();
                additionalDay.set(Calendar.MONTH, Calendar.FEBRUARY);
                additionalDay.set(Calendar.DAY_OF_MONTH, 29);
                additionalDay.set(GregorianCalendar.YEAR,endYear);
            }
		}
        if (additionalDay != null && !additionalDay.after(cldEnd))
            yearsGG = 366;
        // Start on 29 Feb and end on 28 Feb, both leap years, also counts 366 days: 29 Feb 2016 to
        // 28 Feb 2020 gives intYY 3 and 365/366.
        if(cldStart.isLeapYear(cldStart.get(GregorianCalendar.YEAR)) && cldEnd.isLeapYear(cldEnd.get(GregorianCalendar.YEAR))){
            if(cldStart.get(Calendar.MONTH) == Calendar.FEBRUARY && cldEnd.get(Calendar.MONTH) == Calendar.FEBRUARY){
                if(cldStart.get(Calendar.DAY_OF_MONTH) == 29 && cldEnd.get(Calendar.DAY_OF_MONTH) == 28)
                    yearsGG = 366;
            }
        }
        

		// Long division truncates to whole days before widening to double, so 36 hours counts as 1
		// day.
		double tTrascorsoGG = (cldEnd.getTimeInMillis()-cldYYShifted.getTimeInMillis()) / (milliPerOra) / (oreGiorno); // Difference in days between cldEnd and YYYYYShifted
		tTrascorsoGG = Math.max(tTrascorsoGG, 0);  // only positive differences allowed
		double frazYY = tTrascorsoGG / (yearsGG);    // Fraction of the year between cldEnd and cldStart covering between the 
		                                             // two more recent year anniversaries
		double tTrascorsoYY = intYY + frazYY; // Total elapsed time in years is elapsed integer years + number of days
		                                              // between the two most recent year anniversaries
		return tTrascorsoYY;
	}

	/**
	 * When the liquid class is enabled, liquid securities get it before the list is examined.
	 */
	public static ClasseTmd calcolaClasseTMD(int isIlliquido, double tmd, ArrayList<ClasseTmd> classiTmd) {
		
		double tmdFormatted = format(tmd);
		if (GestoreTmd.usaClasseLiquidi == 1 && isIlliquido == 0){
			return GestoreTmd.classeTitLiquidi;
		} 		
		
		if (classiTmd == null) {
			logger.error("Errore durante il calcolo della classeTMD, non sono presenti classi TMD su cui classificare il titolo.");
			return null;
		}
		// Returns the first class in list order whose livelloMax is at least the rounded TMD, so
		// the list must run from the lowest limit up.
		for (ClasseTmd classeTmd : classiTmd) {
			if (tmdFormatted<=classeTmd.getLivelloMax()) {
				return classeTmd;
			}
		}		
		logger.warn("Errore durante il calcolo della classeTMD, il valore di TMD non coincide con alcuna classe.");
		// A TMD above every limit falls into the last class; an empty list throws
		// IndexOutOfBoundsException here.
		return classiTmd.get(classiTmd.size()-1);
	}
		
	public static double calcolaCopertura(double espTot, double espCoperta) {
		// Zero total exposure gives zero coverage.
		if (espTot == 0) {return 0;}
		return (espCoperta/espTot);
	}

	/**
	 * With flagScadenza 0, isTtm 0 gives livelloMax, 2 gives durata and anything else 0. With
	 * flagScadenza 1, durata 10, emission 1 Mar 2016 and cut-off 1 Mar 2019 give 10 − 3 = 7. Null
	 * dates count as the epoch, and the result is never negative.
	 */
	public static double calcolaTtm(int flagScadenza, int isTtm, double  livelloMax, double durata, Date dataCutOff, Date dataEmissione) {
		double ttm = 0;
		if (flagScadenza == 0) {
			if(isTtm == 0){
				//valorizza il ttm al valore limite massimo dell'ultima classe
				ttm = livelloMax;
			} else if (isTtm == 2) {
				//Valorizza il ttm al valore specificato nel DataFeed
				ttm = durata;
			} 

		} else if (flagScadenza == 1) {

			//calcola il ttm tra la data di emissione e la data di cut-off.
			long dataCutOffMillis = 0;
			long dataEmissioneMillis = 0;

			if (dataCutOff != null) {
				dataCutOffMillis = dataCutOff.getTime();
			}

			if (dataEmissione != null){
				dataEmissioneMillis = dataEmissione.getTime();
			} 

			GregorianCalendar cldEmissione =  (GregorianCalendar) GregorianCalendar.getInstance();
			cldEmissione.setTimeInMillis(dataEmissioneMillis);
			GregorianCalendar cldCutOff =  (GregorianCalendar) GregorianCalendar.getInstance();
			cldCutOff.setTimeInMillis(dataCutOffMillis);

			double tTrascorsoYY = CalcolatoreTmd.yearDateDiff(cldEmissione, cldCutOff);
			tTrascorsoYY = Math.max(tTrascorsoYY, 0);
			ttm = durata - tTrascorsoYY;
		}
		return Math.max(ttm,0);
	}
		
	/**
	 * Rounds by formatting with the pattern and parsing the text back; NaN, infinities and a
	 * missing pattern pass through unchanged.
	 */
	public static double format(double d) {
        if (!Double.isNaN(d) && !Double.isInfinite(d)) {
	         if(formattatore!=null){
	        	 d = Double.valueOf(formattatore.format(d));
	         }
        }
        return d;
        
    }

}
