/*
 * Shows a list of popular stock quotes with a retry view and swipe-to-refresh. onCreateView wires
 * the views, picks a fixed set of ticker symbols for the device country, shuffles them and starts
 * a PopularQuotesThread. loadQuotes does blocking HTTP calls to one of two back ends, chosen by
 * the "servidor" setting, and builds ItemMostrar rows into itemQuotesList. It then posts to the UI
 * thread, which copies those rows into the adapter's list or shows the retry layout when none were
 * built. The refresh gesture and the retry button start a new load only when thLoading is not
 * alive, and onDestroy interrupts it.
 */
package app.quotes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.CSwipeRefreshLayout;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.money.ItemMostrarAdapter;
import app.money.MoneyFormatter;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CountryUtils;
import app.util.PreferenceStore;

public class PopularFragment extends Fragment {

    public RecyclerView recyclerView;
    public PreferenceStore settings;
    public LinearLayout loadingLayout;
    public LinearLayout contentLayout;
    public LinearLayout retryLayout;
    public LinearLayout retryLayoutLoader;
    public ItemMostrarAdapter adapter;
    /**
     * The list the adapter was built with. Refreshes clear it and refill it in place, so the
     * adapter keeps holding the same reference.
     */
    public ArrayList<ItemMostrar> adapterItems;
    /**
     * Handed to the adapter as its second list; this class only creates it empty.
     */
    public ArrayList<ItemMostrar> cotFilterList;
    /**
     * The shuffled symbols for the device country. The "yahoo" branch joins them into its query
     * and matches each returned "symbol" against them; the other branch does not read them.
     */
    public ArrayList<Item> symbolList;
    public TextView txtAtualizacao;
    /**
     * Replaced with a fresh list on each loadQuotes call on the worker thread, then read by the
     * runnable posted to the UI thread.
     */
    public ArrayList<ItemMostrar> itemQuotesList;
    public TextView btnretryLoadPage;
    public CSwipeRefreshLayout swipeRefresh;
    /**
     * The current loading thread. The isAlive checks in the refresh and retry handlers keep two
     * loads from running at once.
     */
    public PopularQuotesThread thLoading;
    public LinearLayout adView;
    public ProgressBar pgAd;

    /**
     * Returns the inflated view; network loading is left to the thread started at the end, so this
     * method does no I/O itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.global_fragment_popular, container, false);
        Context ctx = getContext();
        settings = new PreferenceStore(ctx);
        adView = v.findViewById(R.id.adView);
        pgAd = v.findViewById(R.id.loadingAd);

        // A global layout listener is called on every layout pass of the banner's view tree until
        // it is removed.
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(this));

        recyclerView = v.findViewById(R.id.recyclerPopular);
        txtAtualizacao = v.findViewById(R.id.txtAtualizacao);
        loadingLayout = v.findViewById(R.id.layoutCarregando);
        contentLayout = v.findViewById(R.id.layoutConteudo);
        retryLayout = v.findViewById(R.id.layoutTentarNovamente);
        swipeRefresh = v.findViewById(R.id.swipe_refresh_layout);
        // The gesture's own spinner is cleared straight away; loadingLayout serves as the progress
        // indicator during the load.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(() -> {
            loadingLayout.setVisibility(View.VISIBLE); retryLayout.setVisibility(View.GONE);
            // A load already in flight is left to finish, so a second pull only re-shows the
            // loading layout.
            if (thLoading == null || !thLoading.isAlive()) {
                thLoading = new PopularQuotesThread(this);
                thLoading.start();
            }
            swipeRefresh.setRefreshing(false);
        });

        retryLayoutLoader = v.findViewById(R.id.layoutLoadTentarNovamente);
        retryLayout = v.findViewById(R.id.layoutTentarNovamente);
        btnretryLoadPage = v.findViewById(R.id.btnTxtTentarNovamente);
        // Uses the same guard as the refresh handler, so repeated taps during a load start no
        // extra thread.
        btnretryLoadPage.setOnClickListener(v1 -> {
            loadingLayout.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            if (thLoading == null || !thLoading.isAlive()) {
                thLoading = new PopularQuotesThread(this);
                thLoading.start();
            }
        });
        symbolList = new ArrayList<>();
        ArrayList<Item> listAux = new ArrayList<>();
        // Only the first matching country is used; 19 countries have lists (most with 10 symbols,
        // MEX 18, CHL 17, DEU and ITA 20), and any other country gets the 14 symbols in the last
        // branch.
        if (CountryUtils.isCountry("CAN")) {
            listAux.add(new Item("TRI.TO"));
            listAux.add(new Item("SHOP.TO"));
            listAux.add(new Item("RY.TO"));
            listAux.add(new Item("TD.TO"));
            listAux.add(new Item("ENB.TO"));
            listAux.add(new Item("BAM-A.TO"));
            listAux.add(new Item("BNS.TO"));
            listAux.add(new Item("CNR.TO"));
            listAux.add(new Item("BMO.TO"));
            listAux.add(new Item("CP.TO"));
        } else if (CountryUtils.isCountry("MEX")) {
            listAux.add(new Item("WALMEX.MX"));
            listAux.add(new Item("AMXL.MX"));
            listAux.add(new Item("GMEXICOB.MX"));
            listAux.add(new Item("FEMSAUBD.MX"));
            listAux.add(new Item("ELEKTRA.MX"));
            listAux.add(new Item("GFNORTEO.MX"));
            listAux.add(new Item("CEMEXCPO.MX"));
            listAux.add(new Item("KOFUBL.MX"));
            listAux.add(new Item("BIMBOA.MX"));
            listAux.add(new Item("CUERVO.MX"));
            listAux.add(new Item("AAPL.MX"));
            listAux.add(new Item("MSFT.MX"));
            listAux.add(new Item("AMZN.MX"));
            listAux.add(new Item("GOOG.MX"));
            listAux.add(new Item("GOOGL.MX"));
            listAux.add(new Item("FB.MX"));
            listAux.add(new Item("TSLA.MX"));
            listAux.add(new Item("BRKB.MX"));
        } else if (CountryUtils.isCountry("BRA")) {
            listAux.add(new Item("VALE3.SA"));
            listAux.add(new Item("PETR3.SA"));
            listAux.add(new Item("ABEV3.SA"));
            listAux.add(new Item("ITUB3.SA"));
            listAux.add(new Item("BBDC3.SA"));
            listAux.add(new Item("SANB3.SA"));
            listAux.add(new Item("WEGE3.SA"));
            listAux.add(new Item("RDOR3.SA"));
            listAux.add(new Item("MGLU3.SA"));
            listAux.add(new Item("BPAC3.SA"));
        } else if (CountryUtils.isCountry("DEU")) {
            listAux.add(new Item("APC.DE"));
            listAux.add(new Item("MSF.DE"));
            listAux.add(new Item("AMZ.DE"));
            listAux.add(new Item("ABEC.DE"));
            listAux.add(new Item("ABEA.DE"));
            listAux.add(new Item("FB2A.DE"));
            listAux.add(new Item("TL0.DE"));
            listAux.add(new Item("BRYN.DE"));
            listAux.add(new Item("NVD.DE"));
            listAux.add(new Item("3V64.DE"));
            listAux.add(new Item("SAP.DE"));
            listAux.add(new Item("VOW3.DE"));
            listAux.add(new Item("SIE.DE"));
            listAux.add(new Item("ALV.DE"));
            listAux.add(new Item("DTE.DE"));
            listAux.add(new Item("DAI.DE"));
            listAux.add(new Item("MRK.DE"));
            listAux.add(new Item("DPW.DE"));
            listAux.add(new Item("ADS.DE"));
            listAux.add(new Item("BMW.DE"));
        } else if (CountryUtils.isCountry("GBR")) {
            listAux.add(new Item("RDSB.L"));
            listAux.add(new Item("HSBA.L"));
            listAux.add(new Item("ULVR.L"));
            listAux.add(new Item("BHP.L"));
            listAux.add(new Item("AZN.L"));
            listAux.add(new Item("BP.L"));
            listAux.add(new Item("GSK.L"));
            listAux.add(new Item("RIO.L"));
            listAux.add(new Item("DGE.L"));
            listAux.add(new Item("LLOY.L"));
        } else if (CountryUtils.isCountry("FRA")) {
            listAux.add(new Item("MC.PA"));
            listAux.add(new Item("OR.PA"));
            listAux.add(new Item("MRK.PA"));
            listAux.add(new Item("RMS.PA"));
            listAux.add(new Item("CDI.PA"));
            listAux.add(new Item("SAN.PA"));
            listAux.add(new Item("TTE.PA"));
            listAux.add(new Item("CATR.PA"));
            listAux.add(new Item("GNE.PA"));
            listAux.add(new Item("AIR.PA"));
        } else if (CountryUtils.isCountry("ESP")) {
            listAux.add(new Item("IBE.MC"));
            listAux.add(new Item("SAN.MC"));
            listAux.add(new Item("TEF.MC"));
            listAux.add(new Item("AMS.MC"));
            listAux.add(new Item("BBVA.MC"));
            listAux.add(new Item("ELE.MC"));
            listAux.add(new Item("AENA.MC"));
            listAux.add(new Item("NTGY.MC"));
            listAux.add(new Item("FER.MC"));
            listAux.add(new Item("REP.MC"));
        } else if (CountryUtils.isCountry("ITA")) {
            listAux.add(new Item("AAPL.MI"));
            listAux.add(new Item("MSFT.MI"));
            listAux.add(new Item("AMZN.MI"));
            listAux.add(new Item("GOOG.MI"));
            listAux.add(new Item("FB.MI"));
            listAux.add(new Item("TSLA.MI"));
            listAux.add(new Item("NVDA.MI"));
            listAux.add(new Item("LVMH.MI"));
            listAux.add(new Item("ASML.MI"));
            listAux.add(new Item("OR.MI"));
            listAux.add(new Item("ENEL.MI"));
            listAux.add(new Item("STLA.MI"));
            listAux.add(new Item("ISP.MI"));
            listAux.add(new Item("ENI.MI"));
            listAux.add(new Item("RACE.MI"));
            listAux.add(new Item("STM.MI"));
            listAux.add(new Item("G.MI"));
            listAux.add(new Item("UCG.MI"));
            listAux.add(new Item("NEXI.MI"));
            listAux.add(new Item("CNHI.MI"));
        } else if (CountryUtils.isCountry("PRT")) {
            listAux.add(new Item("EDPR.LS"));
            listAux.add(new Item("EDP.LS"));
            listAux.add(new Item("JMT.LS"));
            listAux.add(new Item("GALP.LS"));
            listAux.add(new Item("NVG.LS"));
            listAux.add(new Item("BCP.LS"));
            listAux.add(new Item("SON.LS"));
            listAux.add(new Item("RENE.LS"));
            listAux.add(new Item("NOS.LS"));
            listAux.add(new Item("COR.LS"));
        } else if (CountryUtils.isCountry("RUS")) {
            listAux.add(new Item("GAZP.ME"));
            listAux.add(new Item("SBER.ME"));
            listAux.add(new Item("ROSN.ME"));
            listAux.add(new Item("LKOH.ME"));
            listAux.add(new Item("NVTK.ME"));
            listAux.add(new Item("GMKN.ME"));
            listAux.add(new Item("SNGSP.ME"));
            listAux.add(new Item("TATN.ME"));
            listAux.add(new Item("TRNFP.ME"));
            listAux.add(new Item("YNDX.ME"));
        } else if (CountryUtils.isCountry("IND")) {
            listAux.add(new Item("RELIANCE.NS"));
            listAux.add(new Item("TATAMOTORS.NS"));
            listAux.add(new Item("HDFCBANK.NS"));
            listAux.add(new Item("INFY.NS"));
            listAux.add(new Item("HINDUNILVR.NS"));
            listAux.add(new Item("HDFC.NS"));
            listAux.add(new Item("ICICIBANK.NS"));
            listAux.add(new Item("SBIN.NS"));
            listAux.add(new Item("BAJFINANCE.NS"));
            listAux.add(new Item("KOTAKBANK.NS"));
        } else if (CountryUtils.isCountry("ARG")) {
            listAux.add(new Item("IRCP.BA"));
            listAux.add(new Item("TECO2.BA"));
            listAux.add(new Item("TXAR.BA"));
            listAux.add(new Item("YPFD.BA"));
            listAux.add(new Item("GGAL.BA"));
            listAux.add(new Item("ALUA.BA"));
            listAux.add(new Item("BMA.BA"));
            listAux.add(new Item("PAMP.BA"));
            listAux.add(new Item("LOMA.BA"));
            listAux.add(new Item("TGSU2.BA"));
        } else if (CountryUtils.isCountry("CHL")) {
            listAux.add(new Item("AAPLCL.SN"));
            listAux.add(new Item("MSFTCL.SN"));
            listAux.add(new Item("AMZNCL.SN"));
            listAux.add(new Item("GOOGCL.SN"));
            listAux.add(new Item("FBCL.SN"));
            listAux.add(new Item("VCL.SN"));
            listAux.add(new Item("JNJCL.SN"));
            listAux.add(new Item("ENELAM.SN"));
            listAux.add(new Item("SQM-B.SN"));
            listAux.add(new Item("FALABELLA.SN"));
            listAux.add(new Item("CHILE.SN"));
            listAux.add(new Item("BSANTANDER.SN"));
            listAux.add(new Item("BCI.SN"));
            listAux.add(new Item("CMPC.SN"));
            listAux.add(new Item("CENCOSUD.SN"));
            listAux.add(new Item("ANTARCHILE.SN"));
            listAux.add(new Item("CCU.SN"));
        } else if (CountryUtils.isCountry("THA")) {
            listAux.add(new Item("PTT.BK"));
            listAux.add(new Item("AOT.BK"));
            listAux.add(new Item("DELTA.BK"));
            listAux.add(new Item("CPALL.BK"));
            listAux.add(new Item("ADVANC.BK"));
            listAux.add(new Item("SCC.BK"));
            listAux.add(new Item("PTTEP.BK"));
            listAux.add(new Item("GULF.BK"));
            listAux.add(new Item("BDMS.BK"));
            listAux.add(new Item("OR.BK"));
        } else if (CountryUtils.isCountry("IDN")) {
            listAux.add(new Item("BBCA.JK"));
            listAux.add(new Item("BBRI.JK"));
            listAux.add(new Item("TLKM.JK"));
            listAux.add(new Item("BMRI.JK"));
            listAux.add(new Item("ASII.JK"));
            listAux.add(new Item("ARTO.JK"));
            listAux.add(new Item("UNVR.JK"));
            listAux.add(new Item("TPIA.JK"));
            listAux.add(new Item("EMTK.JK"));
            listAux.add(new Item("HMSP.JK"));
        } else if (CountryUtils.isCountry("ZAF")) {
            listAux.add(new Item("BHP.JO"));
            listAux.add(new Item("PRX.JO"));
            listAux.add(new Item("ANH.JO"));
            listAux.add(new Item("BTI.JO"));
            listAux.add(new Item("NPN.JO"));
            listAux.add(new Item("GLN.JO"));
            listAux.add(new Item("AGL.JO"));
            listAux.add(new Item("AMS.JO"));
            listAux.add(new Item("FSR.JO"));
            listAux.add(new Item("VOD.JO"));
        } else if (CountryUtils.isCountry("SAU")) {
            listAux.add(new Item("2222.SR"));
            listAux.add(new Item("2010.SR"));
            listAux.add(new Item("1120.SR"));
            listAux.add(new Item("1180.SR"));
            listAux.add(new Item("7010.SR"));
            listAux.add(new Item("5110.SR"));
            listAux.add(new Item("1211.SR"));
            listAux.add(new Item("1010.SR"));
            listAux.add(new Item("1060.SR"));
            listAux.add(new Item("2280.SR"));
        } else if (CountryUtils.isCountry("MYS")) {
            listAux.add(new Item("1155.KL"));
            listAux.add(new Item("1295.KL"));
            listAux.add(new Item("5183.KL"));
            listAux.add(new Item("5347.KL"));
            listAux.add(new Item("5225.KL"));
            listAux.add(new Item("1023.KL"));
            listAux.add(new Item("8869.KL"));
            listAux.add(new Item("5819.KL"));
            listAux.add(new Item("6888.KL"));
            listAux.add(new Item("6012.KL"));
        } else if (CountryUtils.isCountry("AUS")) {
            listAux.add(new Item("BHP.AX"));
            listAux.add(new Item("RIO.AX"));
            listAux.add(new Item("CBA.AX"));
            listAux.add(new Item("CSL.AX"));
            listAux.add(new Item("WBC.AX"));
            listAux.add(new Item("NAB.AX"));
            listAux.add(new Item("ANZ.AX"));
            listAux.add(new Item("FMG.AX"));
            listAux.add(new Item("WES.AX"));
            listAux.add(new Item("MQG.AX"));
        } else {
            // Fallback list, written without an exchange suffix, unlike the country lists.
            listAux.add(new Item("AAPL"));
            listAux.add(new Item("MSFT"));
            listAux.add(new Item("AMZN"));
            listAux.add(new Item("GOOG"));
            listAux.add(new Item("FB"));
            listAux.add(new Item("BRK-B"));
            listAux.add(new Item("TSLA"));
            listAux.add(new Item("BABA"));
            listAux.add(new Item("TSM"));
            listAux.add(new Item("V"));
            listAux.add(new Item("NVDA"));
            listAux.add(new Item("JPM"));
            listAux.add(new Item("JNJ"));
            listAux.add(new Item("WMT"));
        }
        // The shuffle changes the symbol order in each query; rows are still added in the order
        // the response array gives them.
        Collections.shuffle(listAux);
        symbolList.addAll(listAux);
        adapterItems = new ArrayList<ItemMostrar>();
        cotFilterList = new ArrayList<>();
        // The activity is passed as both the third and the fourth argument.
        adapter = new ItemMostrarAdapter(adapterItems, cotFilterList, getActivity(), getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false); // Scrolling exclusivo do RecyclerView

        // The first load starts as soon as the view exists, with the loading layout showing until
        // loadQuotes posts its result.
        loadingLayout.setVisibility(View.VISIBLE);
        thLoading = new PopularQuotesThread(this);
        thLoading.start();

        return v;
    }

    /**
     * Blocks on network calls and touches views only through runOnUiThread, so it has to run off
     * the main thread. Any exception in the fetch is printed and leaves whatever rows were built
     * so far, often none, which leads to the retry layout.
     */
    public final void loadQuotes() {

        if (settings.getString("servidor").equals("yahoo")) {

            String query;
            String quotes;

            // A fresh list per call means rows from an earlier load never mix with this one's.
            itemQuotesList = new ArrayList<>();

            // A new client per call, with 20-second connect, write and read limits on each
            // request.
            OkHttpClient api_response_snapshot = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS).build();

            // Builds a comma-separated symbol list with the comma already URL-encoded as %2C and
            // any "^" encoded as %5E. For symbols A, B and C the loop gives "A%2CB%2CC": countCode
            // starts at 1 and equals the size only on the last item, so no trailing separator is
            // added. An empty symbolList gives an empty query.
            query = "";
            int countCode = 1;

            for (Item item : symbolList) {
                int codeCount = symbolList.size();
                query += item.getCodigo() .replace("^", "%5E");
                if (codeCount != countCode) {
                    query += "%2C";
                }
                countCode++;
            }

            try {
                // The cookie string embeds the current time in milliseconds, so it differs on
                // every call.
                String headerCookie = "A1=YOUR_A1_COOKIE; A3=YOUR_A3_COOKIE; A1S=YOUR_A1S_COOKIE&j=WORLD; PRF=t%3D%255EGSPC%26newChartbetateaser%3D0%252C1686245009126; cmp=t=" + Calendar.getInstance().getTimeInMillis() + "&j=0&u=1---; gam_id=YOUR_GAM_ID; tbla_id=YOUR_TBLA_ID; B=YOUR_B_COOKIE&b=3&s=nb; GUC=YOUR_GUC_COOKIE";
                String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";

                // The base URL is read from settings and the symbol list is appended directly
                // after it. execute() runs the call synchronously on the current thread.
                okhttp3.Response response = api_response_snapshot.newCall(new Request.Builder()
                        .url(settings.getString("IdsOF7DsjO9") + query + "&crumb=YOUR_CRUMB")
                        .header("Cookie", headerCookie)
                        .header("User-Agent", userAgent).build()).execute();
                // The body can be read only once, so it is kept as a string for the check and the
                // parse below.
                quotes = response.body().string();

                // Sem autorização na v7, tenta a v6 sem cookie nem crumb
                if (quotes.contains("Unauthorized")) {
                    // The test is a plain substring match on the body, so any body containing that
                    // word triggers this request. The retry rewrites each "/v7/" segment of the
                    // base URL and appends no crumb.
                    okhttp3.Response responseSnap = api_response_snapshot.newCall(new Request.Builder()
                            .url(settings.getString("IdsOF7DsjO9").replace("/v7/","/v6/") + query)
                            .header("User-Agent", userAgent).build()).execute();
                    quotes = responseSnap.body().string();
                }

                // Expects an object of the form {"quoteResponse":{"result":[...]}}; a missing key
                // throws to the outer catch and no rows are built.
                JSONObject jObject  = new JSONObject(quotes);
                JSONObject quoteResponse  = jObject.getJSONObject("quoteResponse");
                JSONArray jsonArr = quoteResponse.getJSONArray("result");

                for (int i = 0; i < jsonArr.length(); i++)
                {
                    // The per-item catch skips one malformed quote but keeps the rest of the
                    // array.
                    try {
                    JSONObject jvalue = jsonArr.getJSONObject(i);
                    Item itemAux = null;

                    // A linear scan with exact string equality, so a symbol must match the
                    // returned text exactly; the last match wins, and results for symbols not in
                    // the list are dropped.
                    for (Item itemLst : symbolList) {
                        if (jvalue.getString("symbol").equals(itemLst.getCodigo())) {
                            itemAux = itemLst;
                        }
                    }

                    if (itemAux != null) {
                        String moeda = jvalue.getString("currency");
                        // "USX" is looked up as "USD".
                        if (moeda.equals("USX")) moeda = "USD";
                        ItemMostrar itemMostrar = new ItemMostrar();
                        itemMostrar.setCodigo(jvalue.getString("symbol"));
                        itemMostrar.setMoeda1(MoneyFormatter.findCurrency(getContext(),moeda));
                        itemMostrar.setNome(MoneyFormatter.translateCommodityName(getContext(),jvalue.getString("shortName")));
                        itemMostrar.setTipo(jvalue.getString("quoteType"));

                        // Precision comes from the raw price text through
                        // MoneyFormatter.decimalPlaces, so each price keeps the precision the
                        // service sent rather than a fixed 2 places.
                        String ssss = jvalue.getJSONObject("regularMarketPrice").getString("raw");
                        int precision = MoneyFormatter.decimalPlaces(ssss);
                        // When the currency's symbol position is "dir" the symbol follows the
                        // number after a space; otherwise it precedes it, as in "10.50 €" against
                        // "$ 10.50".
                        itemMostrar.setValor(itemMostrar.getMoeda1().getPosicaoSimbolo().equals("dir")? MoneyFormatter.formatDecimal(new BigDecimal(jvalue.getJSONObject("regularMarketPrice").getString("raw")), precision) + " " + itemMostrar.getMoeda1().getSimbolo(): itemMostrar.getMoeda1().getSimbolo() + " " + MoneyFormatter.formatDecimal(new BigDecimal(jvalue.getJSONObject("regularMarketPrice").getString("raw")), precision));
                        itemMostrar.setVariacao(MoneyFormatter.formatSignedPercent( new BigDecimal(jvalue.getJSONObject("regularMarketChangePercent").getString("raw"))));
                        itemMostrar.setBolsa(jvalue.getString("exchange"));
                        // "raw" holds seconds, multiplied by 1000 below. The offset and zone-name
                        // keys must also be present, or the per-item catch drops this quote.
                        long millisec = jvalue.getJSONObject("regularMarketTime").getLong("raw");
                        long offset = jvalue.getLong("gmtOffSetMilliseconds");
                        String tzName = jvalue.getString("exchangeTimezoneShortName");
                        // Soma o fuso local ao horário e formata em UTC
                        AbstractDateTime cldB2 = new DateTime(millisec * 1000 + TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()), DateTimeZone.UTC);
                        // For example, a quote at 22:13 UTC on a device whose zone is at UTC-3
                        // becomes an instant 10,800,000 ms earlier, which prints as 19:13 in UTC,
                        // the device's wall-clock time. The offset used is the zone's offset at
                        // the current moment, not at the quote's time.
                        String is24Hr = DateFormat.is24HourFormat(getContext()) == true ? "HH:mm" : "h:mm a";
                        // getBestDateTimePattern reorders the "dd/MM/yyyy" skeleton to suit the
                        // locale, and the device's 12- or 24-hour setting picks the hour pattern.
                        itemMostrar.setUltimaAtualizacao(cldB2.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + is24Hr)));
                        // Every row built by either branch is flagged as having details.
                        itemMostrar.setPossuiDetalhes(true);
                        itemQuotesList.add(itemMostrar);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (settings.getString("servidor").equals("apiInvestApp")) {

            String query;
            String result;

            itemQuotesList = new ArrayList<>();

            OkHttpClient api_response_snapshot = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS).build();

            try {
                // The server picks the symbols from the device locale's three-letter country code,
                // so symbolList plays no part in this branch. getISO3Country runs inside the try,
                // so if it throws, no rows are built.
                query = settings.getString("W52ZXN0YXB") + "buscarListaCotacoes?tipo=popular&regiao=" + Locale.getDefault().getISO3Country();

                okhttp3.Response response = api_response_snapshot.newCall(new Request.Builder()
                        .url(query)
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44").build()).execute();
                result = response.body().string();

                // Expects a top-level array of flat objects, where fields are plain values rather
                // than the {"raw": ...} objects of the other branch.
                JSONArray jsonArr = new JSONArray(result);

                // This loop has no per-item catch, so the first bad element ends it; rows added
                // before it are kept and shown.
                for (int i = 0; i < jsonArr.length(); i++)
                {
                    JSONObject jvalue = jsonArr.getJSONObject(i);
                    ItemMostrar itemMostrar = new ItemMostrar();
                    itemMostrar.setCodigo(jvalue.getString("symbol"));

                    itemMostrar.setBandeira(MoneyFormatter.countryFlag(jvalue.getString("countryCode")));
                    itemMostrar.setNome(jvalue.getString("longName"));
                    itemMostrar.setTipo(jvalue.getString("quoteType"));

                    // A non-numeric price, such as JSON null, falls back to the previous close; a
                    // missing key throws instead.
                    double valor = 0.0;
                    if (jvalue.get("regularMarketPrice") instanceof Number) {
                        valor = jvalue.getDouble("regularMarketPrice");
                    } else {
                        valor = jvalue.getDouble("regularMarketPreviousClose");
                    }
                    itemMostrar.setMoeda1(MoneyFormatter.findCurrency(getContext(),jvalue.getString("currency")));
                    // Prices here always use 2 decimal places, unlike the variable precision in
                    // the other branch.
                    itemMostrar.setValor(itemMostrar.getMoeda1().getPosicaoSimbolo().equals("dir")? MoneyFormatter.formatDecimal(new BigDecimal(valor), 2) + " " + itemMostrar.getMoeda1().getSimbolo(): itemMostrar.getMoeda1().getSimbolo() + " " + MoneyFormatter.formatDecimal(new BigDecimal(valor), 2));
                    // A variation that is not a number is shown as an empty string, not as zero.
                    if (jvalue.get("regularMarketChangePercent") instanceof Number) {
                        itemMostrar.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(jvalue.getDouble("regularMarketChangePercent"))));
                    } else {
                        itemMostrar.setVariacao("");
                    }

                    itemMostrar.setBolsa(jvalue.getString("exchange"));
                    // A string time is shown as empty; otherwise it is seconds, converted and
                    // formatted the same way as in the other branch.
                    if (jvalue.get("regularMarketTime") instanceof String) {
                        itemMostrar.setUltimaAtualizacao("");
                    } else {
                        long millisec = jvalue.getLong("regularMarketTime");
                        AbstractDateTime cldB2 = new DateTime(millisec * 1000 + TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()), DateTimeZone.UTC);
                        String is24Hr = DateFormat.is24HourFormat(getContext()) == true ? "HH:mm" : "h:mm a";
                        itemMostrar.setUltimaAtualizacao(cldB2.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + is24Hr)));
                    }
                    itemMostrar.setPossuiDetalhes(true);

                    itemQuotesList.add(itemMostrar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Views may only change on the main thread, and a detached or finishing activity gets no
        // update at all.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread( () -> {
                loadingLayout.setVisibility(View.GONE);
                // An empty list, whether from a failed request, a parse error or a response with
                // no usable items, switches to the retry layout.
                if (!itemQuotesList.isEmpty()) {
                    // Copying into the adapter's own list and calling notifyDataSetChanged rebinds
                    // every row.
                    adapterItems.clear();
                    adapterItems.addAll(itemQuotesList);
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                } else {
                    // Se a lista estiver vazia, mostre o layout de erro
                    recyclerView.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                }
                // Clears the swipe spinner if it is still showing when the load finishes.
                if (swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);
            });
        }
    }

    /**
     * Interrupts the load still in flight when the fragment is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (thLoading != null) {
            // loadQuotes never checks the interrupt flag itself, so the thread may still reach its
            // UI step; that step runs only while the activity is present and not finishing.
            thLoading.interrupt(); // Interrompe a thread de carregamento.
        }
    }
}
