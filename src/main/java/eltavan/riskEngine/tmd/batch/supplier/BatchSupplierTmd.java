/*
 * Runs a command-line risk batch that either hands a delimited input file to SupplierTmd or, for
 * an "ALL" batch type, computes measures for every known instrument and writes them as one
 * semicolon-separated CSV. main reads the parameters, sets up the shared static number and date
 * formatters, and picks the path from the prefix of the batch type. In the full path,
 * calcolaCompleta wraps each instrument in a one-position PtfTmd and runs calcolaMisure twice,
 * first on instruments with constituents and then on the rest. It then merges the per-portfolio
 * measure maps, keyed by portfolio description, and prints one row per portfolio. Column positions
 * in each row must stay in step with the header from getIntestazione, which inserts optional
 * columns according to the same configuration flags.
 */
package eltavan.riskEngine.tmd.batch.supplier;

import com.Ostermiller.util.BadDelimiterException;
import com.Ostermiller.util.CSVPrinter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import eltavan.riskEngine.GestoreInizializzazione;
import eltavan.riskEngine.GestoreProperties;
import eltavan.riskEngine.Parametri;
import eltavan.riskEngine.amPro.AnalisiTevAvanzata;
import eltavan.riskEngine.amPro.dataObject.MisurePTFAm;
import eltavan.riskEngine.amPro.dataObject.PTFBenchmark;
import eltavan.riskEngine.amPro.supplier.CalcolatoreTev;
import eltavan.riskEngine.amPro.supplier.GestoreAmPro;
import eltavan.riskEngine.dataObject.Messaggio;
import eltavan.riskEngine.dataObject.Testata;
import eltavan.riskEngine.isr.model.MisureIsrAggregazione;
import eltavan.riskEngine.isr.model.PtfIsr;
import eltavan.riskEngine.isr.supplier.GestoreIsr;
import eltavan.riskEngine.rischio.Titolo;
import eltavan.riskEngine.rischio.supplier.GestoreRischio;
import eltavan.riskEngine.tmd.model.MisureTmdAggregazione;
import eltavan.riskEngine.tmd.model.PtfTmd;
import eltavan.riskEngine.tmd.model.SaldoTmd;
import eltavan.riskEngine.tmd.model.StrumentiClasse;
import eltavan.riskEngine.tmd.supplier.GestoreTmd;
import eltavan.riskEngine.tmd.supplier.SupplierTmd;
import eltavan.riskEngine.tmd.utility.BatchUtilityTmd;
import eltavan.riskEngine.var.ParametriCalcolo;
import eltavan.riskEngine.var.dataObject.Misure;
import eltavan.riskEngine.var.dataObject.PTF;
import eltavan.riskEngine.var.dataObject.Richiesta03;
import eltavan.riskEngine.var.xmlIO.XMLWriterVar;
import eltavan.utility.RiskEngineException;
import eltavan.utility.RiskEngineUtil;

public class BatchSupplierTmd {
    /**
     * Relative to the working directory. Because it is declared above the static block, it is
     * already initialized when that block reads it.
     */
    private static final String PATHFILE_TRACE_INI = "ini" + File.separator + "RiskEngineLog.ini";

    /**
     * Built from the default locale's symbols; main forces the decimal separator to '.' so numbers
     * in the output do not depend on the locale.
     */
    private static DecimalFormatSymbols myFormatterSymbols = new DecimalFormatSymbols();
    /**
     * Stays null until main builds it, so format and formatPerc, and therefore the CSV export, may
     * only run after main's setup.
     */
    private static DecimalFormat formattatore = null;
    /**
     * Also set only by main, to the pattern yyyyMMdd, and used for the DATA column of every row.
     */
    private static SimpleDateFormat formattatoreData = null;
    /**
     * Header columns when no optional output is enabled: 76 names, indices 0 to 75.
     * calcolaCompleta writes values at these base indices plus an offset for optional columns, so
     * reordering or adding a name here means changing the indices there as well.
     */
    private static String[] intestazioneBase = {
        "DATA",
        "TITOLO",
        "PIAZZA",
        "DIVISA",
        "CLASSE",
        "CVAR95",
        "CVARP95",
        "DOWNSIDEDEV95",
        "MAXDRAWDOWN95",
        "MCVAR95",
        "MCVARP95",
        "RISKSIZE95",
        "SHORTFALLPROB95",
        "VAR95",
        "VARP95",
        "CVAR99",
        "CVARP99",
        "DOWNSIDEDEV99",
        "MAXDRAWDOWN99",
        "MCVAR99",
        "MCVARP99",
        "RISKSIZE99",
        "SHORTFALLPROB99",
        "VAR99",
        "VARP99",
        "VOLA",
        "CBETA",
        "CTEV",
        "DELTACTEV",
        "CTEVAA",
        "CTEVCA",
        "CTEVSA",
        "CTEVSS",
        "FXRISK",
        "BETA",
        "TEV",
        "VOLBENCH",
        "VOLPTF",
        "CTEVAAPTF",
        "CTEVCAPTF",
        "CTEVSAPTF",
        "CTEVSSPTF",
        "FXRISKPTF",
        "BENEFICIO",
        "COPERTURA",
        "COPERTURAPERC",
        "TOTALE",
        "TOTALEABS",
        "TOTALERICHIESTA",
        "CLSINT", "TIPOCLASSESELEZIONATA", "CLISR", "CLCONTROPARTE", "CLTIPO", "CLMERCATO", "CLLIQUIDITA", "ISR",
        "INDMERCATO", "INDCONTROPARTE", "INDLIQUIDITA", "UL1Y", "UL1Y_PERC", "EL1Y_PERC", "CRC", "RCTOT", "UL1Y_PERC_RC",
        "EL1Y_PERC_SE", "PD1Y_PERC", "COPERTURAPORTAFOGLIO", "COPERTURAPROXYRC", "NUMTIT", "NUMTIT_RC", "TMD", "TMDILLIQUIDI",
        "CLASSETMD", "COPERTURATMD"};
            
    /**
     * Logger for this class
     */
    private static final Logger logger;
    static {
        // configureAndWatch loads the log4j settings from the ini file and keeps checking it for
        // changes, so log levels can be altered while a long batch runs. It comes before getLogger
        // so that the logger is created under this configuration.
        PropertyConfigurator.configureAndWatch(PATHFILE_TRACE_INI);
        logger = Logger.getLogger(BatchSupplierTmd.class);
    }

   /**
    * Exit codes are 1 for help, missing parameters or BadDelimiterException; 2 for
    * RiskEngineException; 3 for IOException; and 4 for anything else. A batch type matching
    * neither prefix runs nothing and still logs the success message.
    */
   public static void main(String[] args) {
       
        long t = System.currentTimeMillis();

        Parametri param = GestoreInizializzazione.elaboraParametriStandard(args);

        // Help, a missing output file name or a missing batch type all print usage and stop before
        // any initialization is done.
        if (param.isHelp() || param.getNomeFileOutput() == null || param.getTipoBatch() == null) {
            usage();
            System.exit(1);
        }

        try {
            GestoreInizializzazione.init();
            
            //Inizializzo il formattatore delle Percentuali
            BatchSupplierTmd.myFormatterSymbols.setDecimalSeparator('.');
            // The pattern comes from the formatoPerc property. The default "###0.####" keeps at
            // most four decimals, so 12.345678 prints as "12.3457".
            String formato = GestoreProperties.getInstance().getProperty("formatoPerc");
            if (formato == null) formato = "###0.####";
            BatchSupplierTmd.formattatore = new DecimalFormat(formato,BatchSupplierTmd.myFormatterSymbols);
             
            BatchSupplierTmd.formattatoreData = new SimpleDateFormat("yyyyMMdd");
            
                
            // For example, "ALL_95_99_REL" selects the full export; calcolaCompleta reads the
            // tokens after ALL as measure flags.
            if (param.getTipoBatch().startsWith("ALL")) {
                calcolaCompleta(param.getNomeFileOutput(), param.getTipoBatch());
                                    
            }
            else if (param.getTipoBatch().startsWith("PTF_1")){
                // Any type beginning with "PTF_1", including "PTF_12", comes here; the number
                // after the underscore is parsed inside.
                calcolaBatchAvanzato(param.getNomeFileInput(), param.getNomeFileOutput(), param.getTipoBatch());
                    
            }
        }
        catch (BadDelimiterException e) {
            logger.error(e, e);
            System.exit(1);
        }
        catch (RiskEngineException e) {
            logger.error(e, e);
            System.exit(2);
        }
        catch (IOException e) {
            logger.error(e, e);
            System.exit(3);
        }
        catch (Exception e) {
            logger.error(e, e);
            System.exit(4);
        }

        // Elapsed time is shown in whole seconds, truncated by the integer division.
        logger.info("Batch terminato in modo corretto in " + (System.currentTimeMillis() - t) / 1000 + " secondi");
    }
    /** tipoBatch = 1 */
    private static void calcolaBatchAvanzato(String nomeFileInput, String nomeFileOutput, String tipoBatch) throws RiskEngineException {
        // creo un Messaggio
        Messaggio messaggio = creaMessaggio(nomeFileInput,nomeFileOutput,"1");
      
        // uso un supplier
        SupplierTmd supp = new SupplierTmd();
        // Splitting "PTF_1" gives {"PTF","1"}, so tipo is 1. The message itself was built with
        // trace type "1" whatever the suffix is.
        String[] arrayTipo = tipoBatch.split("_");
        try {
            // A non-numeric suffix such as "PTF_1x" throws NumberFormatException, which is
            // rewrapped as RiskEngineException so that main exits with code 2.
            int tipo = Integer.valueOf(arrayTipo[1]);
            supp.processaTracciatoDelimitato(messaggio,tipo);
            
        } catch (NumberFormatException ex) {
          throw new RiskEngineException(ex);
        }
    }
    
    /**
     * Builds the request envelope that SupplierTmd consumes: a Richiesta03 carrying the trace type
     * and both file names, a Testata with client "batch", and "local" as the address.
     */
    private static Messaggio creaMessaggio(String nomeFileInput, String nomeFileOutput, String tipoTracciato) {
        Richiesta03 ric = new Richiesta03();
        ric.setTipoTracciato(tipoTracciato);
        ric.setFileIn(nomeFileInput);
        ric.setFileOut(nomeFileOutput);
       
        Testata testata = new Testata();
        testata.setCliente("batch");
        
        Messaggio messaggio = new Messaggio();
        messaggio.setIp("local");
        messaggio.setRichiesta(ric);
        messaggio.setTestata(testata);
        
        return messaggio;
        
    }
    
    /** Calcola singolarmente tutte le misure richieste, per tutti i portafogli presenti nella lista */
    public RisultatiBatch calcolaMisure(List<PtfTmd> portafogli, PTFBenchmark benchmark, boolean var95, boolean var99, boolean rel, boolean isr, boolean tmd) {
        if (logger.isDebugEnabled()) {
            logger.debug("calcolaMisure(List, PTFBenchmark, ParametriCalcolo) - start");
        }

        // Portfolios are handled one at a time, with one group of calculations per enabled flag.
        // Results go into maps keyed by getDescrizione, so when two portfolios share a description
        // only the later one's measures are kept.
        RisultatiBatch risultati = new RisultatiBatch();
        
        // There is one map per measure family. A map stays empty when its flag is off;
        // calcolaCompleta then gets null on lookup and leaves those columns blank.
        Map<String, MisurePTFAm> misurePtfAmMap = new HashMap<>();
        Map<String, Misure> misurePtf95Map = new HashMap<>();
        Map<String, Misure> misurePtf99Map = new HashMap<>();
        Map<String, MisureIsrAggregazione> misurePtfIsrMap = new HashMap<>();
        Map<String, MisureTmdAggregazione> misurePtfTmdMap = new HashMap<>();
        
        int i = 0;
        
        for (Iterator<PtfTmd> iter = portafogli.iterator(); iter.hasNext();) {
            // Elements are PtfTmd but are handled through the PTF type for the VaR and relative
            // parts; the casts further down reach the ISR and TMD methods.
            PTF ptf = iter.next();
            if (var95) {
                // Parameters are built from the defaults on each pass, with only alfa set to 95
                // here.
                ParametriCalcolo pc = new ParametriCalcolo(GestoreRischio.getInstance().getParametriCalcoloDefault());
                pc.setAlfa(95.d);
                ptf.calcolaTutteMisureRischio(pc);
                // The total marginal CVaR returned here is the input of calcolaTuttiMarginalPerc,
                // so these two calls must stay in this order. The portfolio passes itself as the
                // reference portfolio.
                double totMCVar = ptf.calcolaTuttiMarginal(pc, ptf);
                ptf.calcolaTuttiMarginalPerc(totMCVar, ptf);
                // In this method, statistics are computed only in the 95 and 99 branches, and
                // calcolaCompleta prints a row only when getStatistiche is non-null.
                ptf.calcolaStatistiche();
                if (GestoreRischio.dettaglioCopertura)
                    ptf.calcolaDettaglioCoperturaMKT();

                misurePtf95Map.put(ptf.getDescrizione(), ptf.getMisure());
            }
            
            if (var99) {
                // The 99 branch reruns the same sequence on the same portfolio object, with alfa
                // set to 99.
                ParametriCalcolo pc = new ParametriCalcolo(GestoreRischio.getInstance().getParametriCalcoloDefault());
                pc.setAlfa(99.d);
                ptf.calcolaTutteMisureRischio(pc);
                double totMCVar = ptf.calcolaTuttiMarginal(pc, ptf);
                ptf.calcolaTuttiMarginalPerc(totMCVar, ptf);
                ptf.calcolaStatistiche();
                if (GestoreRischio.dettaglioCopertura)
                    ptf.calcolaDettaglioCoperturaMKT();

                misurePtf99Map.put(ptf.getDescrizione(), ptf.getMisure());
            }
            
            if (rel) {
                MisurePTFAm misurePtfAm = new MisurePTFAm();
                // Runs the relative analysis against the shared benchmark. The MisurePTFAm handed
                // to the analysis is the object stored in the map after calcolaTev.
                AnalisiTevAvanzata analisi = new AnalisiTevAvanzata(ptf, benchmark, misurePtfAm, null);
                CalcolatoreTev tev = new CalcolatoreTev();
                tev.calcolaTev(analisi);
                
                misurePtfAmMap.put(ptf.getDescrizione(), misurePtfAm);
                
            }
            
            // ISR
            if (isr || tmd) {
                // ISR also runs when only TMD is requested. The confidence level is 99 when both
                // flags are on, 95 when only that flag is on, and otherwise the default's own
                // alfa.
                ParametriCalcolo pc = new ParametriCalcolo(GestoreRischio.getInstance().getParametriCalcoloDefault());
                if(var99){
                    pc.setAlfa(99.d);
                }   
                else if(var95){
                    pc.setAlfa(95.d);
                }  
                String tipologiaRaggruppamento = GestoreIsr.getInstance().getTipologiaRaggruppamentoDefault();
                // The cast requires every element to be a PtfIsr.
                PtfIsr ptfIsr = (PtfIsr) ptf;
                ptfIsr.calcolaTutteMisureIsr(pc, tipologiaRaggruppamento);

                misurePtfIsrMap.put(ptfIsr.getDescrizione(), ptfIsr.getMisureIsrAggregazione());

            }
            
            // TMD
            if (tmd) {
                ParametriCalcolo pc = new ParametriCalcolo(GestoreRischio.getInstance().getParametriCalcoloDefault());
                if(var99){
                    pc.setAlfa(99.d);
                }   
                else if(var95){
                    pc.setAlfa(95.d);
                }  
                PtfTmd ptfTmd = (PtfTmd) ptf;
                // Combines the same confidence-level choice with the default sustainable cost from
                // GestoreTmd.
                ptfTmd.calcolaTutteMisureTmd(pc, GestoreTmd.getInstance().getCostoSostenibileDefault());

                misurePtfTmdMap.put(ptfTmd.getDescrizione(), ptfTmd.getMisureTmdAggregazione());

            }
            
            i++;
            // Logs progress every 500 portfolios; in calcolaCompleta each portfolio holds one
            // instrument, hence "titoli" in the message.
            if (i % 500 == 0) {
                logger.info("Elaborati " + i + " titoli.");
            }
        }
        
        // The result keeps the same portfolio list, whose objects now carry the computed state,
        // plus the five maps.
        risultati.setPortafogli(portafogli);
        risultati.setMisurePtfAm(misurePtfAmMap);
        risultati.setMisurePtf95(misurePtf95Map);
        risultati.setMisurePtf99(misurePtf99Map);
        risultati.setMisurePtfIsr(misurePtfIsrMap);
        risultati.setMisurePtfTmd(misurePtfTmdMap);
        if (logger.isDebugEnabled()) {
            logger.debug("calcolaMisure(List, PTFBenchmark, ParametriCalcolo) - end");
        }
        return risultati;
        
    }
 
    private static void calcolaCompleta(String nomefile, String tipo) throws RiskEngineException, BadDelimiterException, IOException {
        // For example, "ALL_95_REL_tmd" sets var95, rel and tmd. "95" and "99" must match exactly,
        // the other names match in any case, and unknown tokens, ALL included, are ignored.
        StringTokenizer st = new StringTokenizer(tipo, "_");
        
        boolean var95 = false;
        boolean var99 = false;
        boolean rel = false;
        boolean isr = false;
        boolean tmd = false;
        // Read once. A value of 1 puts getVola into VOLA, 2 puts getVolaNoMedia, and any other
        // value leaves the column empty.
        int tipoVola = new XMLWriterVar().getTagMisureVola();
        
        while (st.hasMoreElements()) {
            String param = st.nextToken();
            
            if (param.equals("95")) {
                var95 = true;
            }
            if (param.equals("99")) {
                var99 = true;
            }
            if (param.equalsIgnoreCase("REL")) {
                rel = true;
            }
            if (param.equalsIgnoreCase("ISR")) {
                isr = true;
            }
            if (param.equalsIgnoreCase("TMD")) {
                tmd = true;
            }
        }

        List<PtfTmd> ptfConstituents = new ArrayList<>();
        List<PtfTmd> ptfNoConstituents = new ArrayList<>();
        List<PtfTmd> ptfTutti = new ArrayList<>();
        
        // The instruments are the values of the code-keyed map. titoliEsportati skips any Titolo
        // equal to one already wrapped, so each instrument produces at most one portfolio.
        Collection<Titolo> titoli = GestoreRischio.getInstance().getTitoliPerCodice().values();

        Set<Titolo> titoliEsportati = new HashSet<>();
        logger.info("NUMERO TITOLI = " + titoli.size());
        for (Iterator<Titolo> iter = titoli.iterator(); iter.hasNext();) {
            Titolo titolo = iter.next();
            // Instruments flagged as known not covered are left out of the export entirely.
            if (!titolo.getDatiTitolo().isNonCopertoConosciuto() && !titoliEsportati.contains(titolo)) {
                SaldoTmd saldo = new SaldoTmd();
                saldo.setCodice(titolo.getCodice());
                saldo.setPiazza(titolo.getDatiTitolo().getPiazza());
                saldo.setClasse(titolo.getDatiTitolo().getClasse());
                saldo.setCodVal(titolo.getDatiTitolo().getDivisa());
                // Every position gets the same fixed requested value of 100000.
                saldo.setValoreRichiesta(100000);
                // Called once the identifying fields above are set; later rows read the instrument
                // back through saldo.getTitolo.
                saldo.trovaTitolo();
                PtfTmd ptf = new PtfTmd();
                // The saldo key becomes the portfolio description, which is the key into every
                // measure map.
                ptf.setDescrizione(saldo.getKey());
                ptf.add(saldo);
                // Portfolios are split by whether the instrument has constituents, while ptfTutti
                // keeps the iteration order that the CSV rows follow.
                if (titolo.hasCostituents()) {
                    ptfConstituents.add(ptf);
                }
                else {
                    ptfNoConstituents.add(ptf);
                }

                ptfTutti.add(ptf);
                
                titoliEsportati.add(titolo);
            }
        }

         
        BatchSupplierTmd batch = new BatchSupplierTmd();
        
        // AMPRO
        PTFBenchmark bench = new PTFBenchmark();
        
        logger.info("CON CONSTITUENTS ..." + ptfConstituents.size());
        // Instruments with constituents are computed first, before the AM matrix is reinitialized
        // and enableMatrice is set to false for the second run. Swapping the two calls changes
        // which portfolios are computed under which matrix state.
        RisultatiBatch risConst = batch.calcolaMisure(ptfConstituents, bench, var95, var99, rel, isr, tmd);
        logger.info("... FATTO");
        
        GestoreAmPro.getInstance().initializeMatrice();
        GestoreAmPro.enableMatrice = false;
        logger.info("SENZA CONSTITUENTS ..." + ptfNoConstituents.size());
        RisultatiBatch risTitoli = batch.calcolaMisure(ptfNoConstituents, bench, var95, var99, rel, isr, tmd);
        logger.info("... FATTO");
        
        
        // Maps are merged into the first result's maps; on a duplicate description, the second
        // run's value wins.
        Map<String, MisurePTFAm> misurePtfAmMap = risConst.getMisurePtfAm();
        misurePtfAmMap.putAll(risTitoli.getMisurePtfAm());
        
        
        Map<String, Misure> misurePtf95Map = risConst.getMisurePtf95();
        misurePtf95Map.putAll(risTitoli.getMisurePtf95());
        
        Map<String, Misure> misurePtf99Map = risConst.getMisurePtf99();
        misurePtf99Map.putAll(risTitoli.getMisurePtf99());
        
        Map<String, MisureIsrAggregazione> misurePtfIsrMap = risConst.getMisurePtfIsr();
        misurePtfIsrMap.putAll(risTitoli.getMisurePtfIsr());
        
        Map<String, MisureTmdAggregazione> misurePtfTmdMap = risConst.getMisurePtfTmd();
        misurePtfTmdMap.putAll(risTitoli.getMisurePtfTmd());
              
        // An existing output file is renamed to a .bak name first, so the previous export is kept.
        rinominaEsistente(nomefile);
        nomefile = RiskEngineUtil.isValidPath(nomefile) ? nomefile : null;

        File file = new File(nomefile);
        FileOutputStream fos = new FileOutputStream(file);
        String[] intestazione = getIntestazione();

        CSVPrinter csvprinter = new CSVPrinter(fos);
        // With a semicolon delimiter, the commas inside the CLASSETMD field do not split columns.
        csvprinter.changeDelimiter(';');
        csvprinter.println(intestazione);
        int incremIndex;

        // Each row starts as all empty strings, so disabled or missing measures appear as empty
        // fields, and its length equals that of the header.
        for (Iterator<PtfTmd> iter1 = ptfTutti.iterator(); iter1.hasNext();) {
            // incremIndex counts the optional columns already placed in this row, and every later
            // index adds it. For example, with configurazioneBeneficio 2 and dettaglioCopertura
            // on, BENEFICIONOSCORE lands at 44, TIPOCOPMKT at 48+2=50, and CLSINT at 51.
            incremIndex = 0;
            String[] line = new String[intestazione.length];
            for (int j = 0; j < line.length; j++) {
                line[j] = "";
            }
            PtfTmd ptf = iter1.next();
            // Each portfolio built above holds exactly one saldo.
            SaldoTmd saldo = (SaldoTmd) ptf.getSaldi().get(0);
            // DATA is the init date of the data feed and is the same on every row.
            line[0] = formattatoreData.format(GestoreRischio.getInstance().getDataFeed().getPraInit().getData());
            
            // Portfolios without statistics are not written at all.
            if (ptf.getStatistiche() != null) {
                MisurePTFAm misurePtfAm = misurePtfAmMap.get(ptf.getDescrizione());
                Misure misure95 = misurePtf95Map.get(ptf.getDescrizione());
                Misure misure99 = misurePtf99Map.get(ptf.getDescrizione());
                MisureIsrAggregazione misureIsrPtf = misurePtfIsrMap.get(ptf.getDescrizione());
                MisureTmdAggregazione misureTmdPtf = misurePtfTmdMap.get(ptf.getDescrizione());
                                
                // The code is cleaned of tabs and newlines, while piazza, currency and class are
                // written as they are.
                line[1] = clean(saldo.getTitolo().getCodice());
                line[2] = saldo.getTitolo().getDatiTitolo().getPiazza();
                line[3] = saldo.getTitolo().getDatiTitolo().getDivisa(); 
                line[4] = saldo.getTitolo().getDatiTitolo().getClasse();
                
                // var95 - start
                if (var95 && misure95 != null) {
                    line[5] = format(misure95.getCVar());
                    line[6] = format(misure95.getCVarp());
                    line[7] = format(misure95.getDownSideDeviation());
                    line[8] = format(misure95.getMaxDrawDown());
                    line[9] = format(misure95.getMCVar());
                    line[10] = format(misure95.getMCVarp());
                    line[11] = format(misure95.getRisksize());
                    line[12] = format(misure95.getShortFallProbability());
                    line[13] = format(misure95.getVar());
                    line[14] = format(misure95.getVarp());
                }
                // var95 - end
                
                // var99 - start
                if (var99 && misure99 != null) {
                    line[15] = format(misure99.getCVar());
                    line[16] = format(misure99.getCVarp());
                    line[17] = format(misure99.getDownSideDeviation());
                    line[18] = format(misure99.getMaxDrawDown());
                    line[19] = format(misure99.getMCVar());
                    line[20] = format(misure99.getMCVarp());
                    line[21] = format(misure99.getRisksize());
                    line[22] = format(misure99.getShortFallProbability());
                    line[23] = format(misure99.getVar());
                    line[24] = format(misure99.getVarp());
                }
                // var99 - end
                Misure misureVola = misure95;
                // VOLA prefers the 95 measures and falls back to the 99 ones; it stays empty if
                // neither exists.
                if (misureVola == null) {
                    misureVola = misure99;
                }
                if(misureVola != null){                
                    if (tipoVola == 1) {
                        line[25] = format(misureVola.getVola());
                    } else if (tipoVola == 2) {
                        line[25] = format(misureVola.getVolaNoMedia());
                    }                
                }

                // rel - start
                if (rel) {
                    // Columns 26 to 33 come from the measures stored on the portfolio object, and
                    // columns 34 to 42 from the MisurePTFAm map filled in calcolaMisure. Each
                    // group stays empty when its object is null.
                    if(ptf.getMisureAm() != null){
                        line[26] = format(ptf.getMisureAm().getCBeta());
                        line[27] = format(ptf.getMisureAm().getCTev());
                        line[28] = format(ptf.getMisureAm().getDeltaCTev());
                        
                        if(ptf.getMisureAm().getMisureRA() != null){
                            line[29] = format(ptf.getMisureAm().getMisureRA().getCTevAA());
                            line[30] = format(ptf.getMisureAm().getMisureRA().getCTevCA());
                            line[31] = format(ptf.getMisureAm().getMisureRA().getCTevSA());
                            line[32] = format(ptf.getMisureAm().getMisureRA().getCTevSS());
                            line[33] = format(ptf.getMisureAm().getMisureRA().getFxRisk());
                        }
                    }
                    
                    if(misurePtfAm != null){
                        line[34] = format(misurePtfAm.getBeta());
                        line[35] = format(misurePtfAm.getTev());
                        line[36] = format(misurePtfAm.getVolBench());
                        line[37] = format(misurePtfAm.getVolPtf());
                        
                        if(misurePtfAm.getMisureRA() != null){
                            line[38] = format(misurePtfAm.getMisureRA().getCTevAA());
                            line[39] = format(misurePtfAm.getMisureRA().getCTevCA());
                            line[40] = format(misurePtfAm.getMisureRA().getCTevSA());
                            line[41] = format(misurePtfAm.getMisureRA().getCTevSS());
                            line[42] = format(misurePtfAm.getMisureRA().getFxRisk());
                        }
                    }                                      
                }
                // rel - end
                
                if (ptf.getStatistiche() != null) {
                    line[43] = format(ptf.getStatistiche().getBeneficio());
                    
                    // When configurazioneBeneficio is 2, BENEFICIONOSCORE takes index 44 and every
                    // later column moves right by one, matching the header insertion after
                    // BENEFICIO.
                    if (GestoreRischio.configurazioneBeneficio == 2) {
                        incremIndex++;
                        line[43 + incremIndex] = format(ptf.getStatistiche().getBeneficioNoScore());
                    }
                    
                    line[44 + incremIndex] = format(ptf.getStatistiche().getCopertura());
                    line[45 + incremIndex] = format(ptf.getStatistiche().getCoperturaPerc());
                    line[46 + incremIndex] = format(ptf.getStatistiche().getTotale());
                    line[47 + incremIndex] = format(ptf.getStatistiche().getTotaleAbs());
                    line[48 + incremIndex] = format(ptf.getStatistiche().getTotaleRichiesta());
                }

                // TIPOCOPMKT follows TOTALERICHIESTA, at index 49 with no other option enabled or
                // 50 with BENEFICIONOSCORE.
                if (GestoreRischio.dettaglioCopertura) {
                    incremIndex++;
                    //MKT
                    line[48 + incremIndex] = "" + saldo.getTipoCoperturaSaldoMKT();
                }
                // ISR
                if(misureIsrPtf!=null) {
                    // The ISR block fills 23 columns, from CLSINT to NUMTIT_RC. Shares go through
                    // formatPerc, while UL1Y is an absolute amount passed through format.
                    line[49 + incremIndex] = String.valueOf(misureIsrPtf.getClasseSintetica());
                    line[50 + incremIndex] = misureIsrPtf.getModoCalcoloClSint();
                    
                    line[51 + incremIndex] = String.valueOf(misureIsrPtf.getClasseISR());
                    line[52 + incremIndex] = String.valueOf(misureIsrPtf.getClasseControparte());
                    line[53 + incremIndex] = String.valueOf(misureIsrPtf.getClasseTipologia());
                    line[54 + incremIndex] = String.valueOf(misureIsrPtf.getClasseMercato());
                    line[55 + incremIndex] = String.valueOf(misureIsrPtf.getClasseLiquidita());
                    line[56 + incremIndex] = formatPerc(misureIsrPtf.getIsr());
                    line[57 + incremIndex] = formatPerc(misureIsrPtf.getRischioMercato());
                    line[58 + incremIndex] = formatPerc(misureIsrPtf.getRischioControparte());
                    line[59 + incremIndex] = formatPerc(misureIsrPtf.getRischioLiquidita());
                    //Valori assoluti
                    line[60 + incremIndex] = format(misureIsrPtf.getUl1y());
                    //valori percentuali
                    line[61 + incremIndex] = formatPerc(misureIsrPtf.getUl1y_perc());
                    line[62 + incremIndex] = formatPerc(misureIsrPtf.getEl1y_perc());
                    line[63 + incremIndex] = formatPerc(misureIsrPtf.getContributoRischioCredito());
                    
                    line[64 + incremIndex] = formatPerc(misureIsrPtf.getRischioCreditoTotale());
                    
                    line[65 + incremIndex] = formatPerc(misureIsrPtf.getUl1y_perc_rc());
                    line[66 + incremIndex] = formatPerc(misureIsrPtf.getEl1y_perc_se());
                    // The PD column shows "n.d." unless the output flag is 1; the column itself is
                    // always in the header.
                    if(BatchUtilityTmd.getIsOutputProbDefault()==1)
                        line[67 + incremIndex] = formatPerc(misureIsrPtf.getPd1y());
                    else
                        line[67 + incremIndex] = "n.d.";
                    line[68 + incremIndex] = formatPerc(misureIsrPtf.getCoperturaPortafoglio());
                    line[69 + incremIndex] = formatPerc(misureIsrPtf.getCoperturaProxyRC());
                    line[70 + incremIndex] = String.valueOf(misureIsrPtf.getNumTitoli());
                    line[71 + incremIndex] = String.valueOf(misureIsrPtf.getNumTitoliRC());
                } 
                // The BENEFICIO_DIVERSIF column exists whenever the flag is 1, so incremIndex
                // grows even without ISR measures and the field is simply left empty.
                if(BatchUtilityTmd.getIsOutputBenefDivers()==1){
                    incremIndex++;
                    if(misureIsrPtf!=null){
                        line[71 + incremIndex] = formatPerc(misureIsrPtf.getBenefDiversif());
                    }    
                }

                if (GestoreRischio.dettaglioCopertura) {
                    incremIndex++;
                    // TIPOCOPRC follows NUMTIT_RC, or BENEFICIO_DIVERSIF when that column is
                    // present, matching the order in getIntestazione.
                    line[71 + incremIndex] = "" + saldo.getTipoCoperturaSaldoRC();
                }   
                
                // TMD
                if(misureTmdPtf!=null) {
                    line[72 + incremIndex] = format(misureTmdPtf.getTmd());
                    line[73 + incremIndex] = format(misureTmdPtf.getTmdIlliquidi());
                    // Builds "{(code,description,count,perc,ctv),...}". A comma is added only once
                    // the string is no longer just "{", so an empty class map gives "{}" and two
                    // classes give "{(c1,d1,n1,p1,v1),(c2,d2,n2,p2,v2)}", with p formatted as a
                    // percentage.
                    String campoStrumClassi = "{";
                    for (Integer codClasse : misureTmdPtf.getStrumClassi().keySet()) {
                        StrumentiClasse strumCls = misureTmdPtf.getStrumClassi().get(codClasse);
                        if(!"{".equals(campoStrumClassi)) {
                            campoStrumClassi += ",";
                        }
                        campoStrumClassi += "(";
                        campoStrumClassi += strumCls.getClasse().getCodClasseTmd() + ",";
                        campoStrumClassi += strumCls.getClasse().getDescrizione() + ",";
                        campoStrumClassi += strumCls.getNumStrum() + ",";
                        campoStrumClassi += formatPerc(strumCls.getPercStrum()) + ",";
                        campoStrumClassi += strumCls.getCtvStrum() + ")";
                    }
                    campoStrumClassi += "}";

                    // CLASSETMD goes at 74 and COPERTURATMD at 75, each plus the current offset.
                    line[74 + incremIndex] = campoStrumClassi;                      
                    line[75 + incremIndex] = formatPerc(misureTmdPtf.getCoperturaPortafoglio());
                }

                // TMD
                if (GestoreRischio.dettaglioCopertura) {
                    incremIndex++;
                    // TIPOCOPTMD is the last column, matching the header, which appends it at the
                    // end.
                    line[75 + incremIndex] = "" + saldo.getTipoCoperturaSaldoTMD();
                }
                            
                csvprinter.println(line);
            } // if stat != null
            
        }

        // The stream is closed only after all rows have been printed.
        fos.close();
        logger.info("FINE");
    }

    /**
     * Starts from intestazioneBase and inserts the optional names at the same positions that
     * calcolaCompleta fills.
     */
    private static String[] getIntestazione() {
        ArrayList<String> intestBaseArrayList = new ArrayList<>();
         
        intestBaseArrayList.addAll(Arrays.asList(intestazioneBase));
        // This is the insertion point just after NUMTIT_RC, where the diversification benefit and
        // then TIPOCOPRC go.
        int idxFineMisureIsr = intestBaseArrayList.indexOf("NUMTIT_RC") + 1;

        if (BatchUtilityTmd.getIsOutputBenefDivers() == 1) {
            intestBaseArrayList.add(idxFineMisureIsr, "BENEFICIO_DIVERSIF");
            idxFineMisureIsr += 1;
        }
        
        if (GestoreRischio.dettaglioCopertura) {
            int idxFineMisureMkt = intestBaseArrayList.indexOf("TOTALERICHIESTA") + 1;
            intestBaseArrayList.add(idxFineMisureMkt, "TIPOCOPMKT");
            // TIPOCOPMKT precede le misure ISR, che slittano di una posizione
            idxFineMisureIsr += 1;
            // With both flags on, TIPOCOPRC lands after BENEFICIO_DIVERSIF; without the
            // diversification flag, it lands directly after NUMTIT_RC.
            intestBaseArrayList.add(idxFineMisureIsr, "TIPOCOPRC");
            intestBaseArrayList.add("TIPOCOPTMD");
            idxFineMisureMkt += 1;
        }   

        if (GestoreRischio.configurazioneBeneficio == 2) {
            // This insertion is found by name and done last, so it does not disturb the indices
            // computed above. Doing it earlier would shift the positions those index variables
            // point at.
            int indexOfBeneficio = intestBaseArrayList.indexOf("BENEFICIO");
            intestBaseArrayList.add(indexOfBeneficio + 1, "BENEFICIONOSCORE");
        }

        // The header has 76 names plus one per enabled option, up to 81, and each row array is
        // sized from it.
        String[] intestazione = new String[intestBaseArrayList.size()];
        intestBaseArrayList.toArray(intestazione);

        return intestazione;
    }

    /** Formatta il numero d; NaN e infiniti diventano stringa vuota */
    private static String format(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
                return "";
        }
        else {
                // The formatted text also passes through clean, although the numeric patterns used
                // here produce no tabs or newlines.
                return clean(formattatore.format(d));
        }
    }
    
    /* APPLICA LA FORMATTAZIONE CORRETTA ALLE PERCENTUALI*/
    private static String formatPerc(double d){
        // Turns fractions into percents: with the default pattern, 0.0123456 becomes 1.23456 and
        // prints as "1.2346".
        return format(d * 100d);
    }
    
    /*
     *  Elimino i < \t > e < \n >
     *
     */
    private static String clean(String s) {
        // Tabs and newlines become spaces, so the field keeps its spacing. Other control
        // characters, such as carriage returns, pass through unchanged.
        s = s.replaceAll("\n", " ");
        s = s.replaceAll("\t", " ");

        return s;
    }

    private static void rinominaEsistente(String nomefile) {
        // Reassigning nomefile is local, so the caller keeps its own name. The backup name is the
        // output name followed by the millisecond clock and ".bak", for example "out.csv" followed
        // by the digits and then ".bak".
        nomefile = RiskEngineUtil.isValidPath(nomefile) ? nomefile : null;
        File file = new File(nomefile);
        if (file.exists()) {
            nomefile = nomefile + System.currentTimeMillis() + ".bak";
            nomefile = RiskEngineUtil.isValidPath(nomefile) ? nomefile : null;
            file.renameTo(new File(nomefile));
        }
    }
    
    /**
     * Prints the option summary to standard output; main exits with code 1 right after.
     */
    private static void usage() {
        System.out.println("Eltavan Risk Engine Batch 1.0");
        System.out.println("java eltavan.riskEngine.batch.supplier.BatchSupplier -? | -batch <tipo> -f <nome file> [-i <nome file>] [-dat <nome file>] [-log <nome file>}] -cp riskengine.jar;lib/log4j-1.2.12.jar;lib/xerces.jar;lib/ostermillerutils_1_03_00.jar eltavan.riskEngine.batch.supplier.BatchSupplier");
        System.out.println("-?\t\tvisualizza questo help");
        System.out.println("-f\t\tpermette di indicare il nome del file di output. L'eventuale file esistente verr\ufffd rinominato.");
        System.out.println("-i\t\tpermette di indicare il nome del file dei portafogli di input.");
        System.out.println("-log\t\tpermette di indicare il nome del file di log.");
        System.out.println("-dat\t\tpermette di indicare il nome del file dat.");
        System.out.println("-batch\t\tpermette di indicare il tipo di batch.");
    }
}
