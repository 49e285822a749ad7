/*
 * Fetches fundamentals for the fragment's item on a background thread and hands them to the UI
 * thread as a list of named ConjuntoDados. run builds an OkHttp client, requests the base URL
 * stored in the fragment's PreferenceStore plus the item code, and parses the JSON body. It fills
 * five sections in order: General, Highlights, Valuation, SharesStats, Technicals. Each section
 * joins the list only after all its fields were read, so a failure partway keeps the earlier
 * sections and drops the rest. Whatever was gathered is then posted as TaskRunnable code 5,
 * provided the activity is still present.
 */
package app.quote.charts;

import android.app.Activity;

import com.quatetia.appinvest.AppGlobal.Entidades.ConjuntoDados;
import com.quatetia.appinvest.AppGlobal.Entidades.Dado;
import app.clicklisteners.TaskRunnable;
import app.money.MoneyFormatter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class FundamentalsLoader extends Thread {
    /**
     * Always 0, assigned once in the static block.
     */
    public static final int defaultFlag;
    /**
     * Read for its helper, item and activity; the loader keeps it for the whole run.
     */
    public final StatisticsFragment fragment;

    static {
        defaultFlag = 0;
    }

    @Override
    public final void run() {
        // All sections are created before the try so the list exists and can be posted even when
        // the request fails.
        ArrayList<ConjuntoDados> datasetList = new ArrayList<ConjuntoDados>();
        ConjuntoDados datasetGeneral = new ConjuntoDados();
        ConjuntoDados datasetHighlights = new ConjuntoDados();
        ConjuntoDados datasetValuation = new ConjuntoDados();
        ConjuntoDados datasetSharesStats = new ConjuntoDados();
        ConjuntoDados datasetTechnicals = new ConjuntoDados();
        try {
            // Connect, write and read each wait up to 20 seconds before failing with an exception
            // that the catch below absorbs.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .build();

            // The base address comes from the fragment's PreferenceStore under a fixed key, with
            // the item code as the ativo query value and a fixed desktop-browser User-Agent in
            // place of OkHttp's default.
            final Request request = new Request.Builder()
                    .url(fragment.helper.getString("W52ZXN0YXB") + "dadosFundamentalistas?ativo=" + fragment.item.getCodigo())
                    .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                    .build();

            // execute() blocks this thread until the response arrives, which is why the call runs
            // off the UI thread.
            final Response response = client.newCall(request).execute();

            // The whole body is read into one string whatever the HTTP status, so a reply that is
            // not JSON fails in the parse below.
            final String responseBody = response.body().string();

            final JSONObject json = new JSONObject(responseBody);

            // getJSONObject throws when a section is absent, which ends the parse at that point.
            final JSONObject general = json.getJSONObject("General");
            datasetGeneral.setNome("General");
            // getString throws when a key is absent; each Dado carries the JSON key as its label
            // and null as its third argument.
            datasetGeneral.add(new Dado("Code", general.getString("Code"), null));
            datasetGeneral.add(new Dado("Type", general.getString("Type"), null));
            datasetGeneral.add(new Dado("Name", general.getString("Name"), null));
            datasetGeneral.add(new Dado("Exchange", general.getString("Exchange"), null));
            datasetGeneral.add(new Dado("CurrencyCode", general.getString("CurrencyCode"), null));
            datasetGeneral.add(new Dado("CurrencyName", general.getString("CurrencyName"), null));
            datasetGeneral.add(new Dado("CurrencySymbol", general.getString("CurrencySymbol"), null));
            datasetGeneral.add(new Dado("CountryName", general.getString("CountryName"), null));
            datasetGeneral.add(new Dado("CountryISO", general.getString("CountryISO"), null));
            datasetGeneral.add(new Dado("ISIN", general.getString("ISIN"), null));
            datasetGeneral.add(new Dado("FiscalYearEnd", general.getString("FiscalYearEnd"), null));
            datasetGeneral.add(new Dado("Sector", general.getString("Sector"), null));
            datasetGeneral.add(new Dado("Industry", general.getString("Industry"), null));
            datasetGeneral.add(new Dado("Description", general.getString("Description"), null));
            datasetGeneral.add(new Dado("Address", general.getString("Address"), null));
            datasetGeneral.add(new Dado("Phone", general.getString("Phone"), null));
            datasetGeneral.add(new Dado("WebURL", general.getString("WebURL"), null));
            // General is added only now, so an exception in any field above keeps it out of the
            // list.
            datasetList.add(datasetGeneral);

            final JSONObject highlights = json.getJSONObject("Highlights");
            datasetHighlights.setNome("Highlights");
            // Numbers go through MoneyFormatter.formatRounded with 2; getDouble throws if the key
            // is missing or not numeric, which drops this section and every one after it.
            datasetHighlights.add(new Dado("MarketCapitalization", MoneyFormatter.formatRounded(2, highlights.getDouble("MarketCapitalization")), null));
            datasetHighlights.add(new Dado("MarketCapitalizationMln", MoneyFormatter.formatRounded(2, highlights.getDouble("MarketCapitalizationMln")), null));
            datasetHighlights.add(new Dado("EBITDA", MoneyFormatter.formatRounded(2, highlights.getDouble("EBITDA")), null));
            // PERatio is taken as raw text rather than formatted, so the service's own string is
            // kept as is.
            datasetHighlights.add(new Dado("PERatio", highlights.getString("PERatio"), null));
            datasetHighlights.add(new Dado("PEGRatio", MoneyFormatter.formatRounded(2, highlights.getDouble("PEGRatio")), null));
            datasetHighlights.add(new Dado("WallStreetTargetPrice", MoneyFormatter.formatRounded(2, highlights.getDouble("WallStreetTargetPrice")), null));
            datasetHighlights.add(new Dado("BookValue", MoneyFormatter.formatRounded(2, highlights.getDouble("BookValue")), null));
            // DividendShare and, further down, MostRecentQuarter are also kept as raw strings.
            datasetHighlights.add(new Dado("DividendShare", highlights.getString("DividendShare"), null));
            datasetHighlights.add(new Dado("DividendYield", MoneyFormatter.formatRounded(2, highlights.getDouble("DividendYield")), null));
            datasetHighlights.add(new Dado("EarningsShare", MoneyFormatter.formatRounded(2, highlights.getDouble("EarningsShare")), null));
            datasetHighlights.add(new Dado("EPSEstimateCurrentYear", MoneyFormatter.formatRounded(2, highlights.getDouble("EPSEstimateCurrentYear")), null));
            datasetHighlights.add(new Dado("EPSEstimateNextYear", MoneyFormatter.formatRounded(2, highlights.getDouble("EPSEstimateNextYear")), null));
            datasetHighlights.add(new Dado("EPSEstimateNextQuarter", MoneyFormatter.formatRounded(2, highlights.getDouble("EPSEstimateNextQuarter")), null));
            datasetHighlights.add(new Dado("EPSEstimateCurrentQuarter", MoneyFormatter.formatRounded(2, highlights.getDouble("EPSEstimateCurrentQuarter")), null));
            datasetHighlights.add(new Dado("MostRecentQuarter", highlights.getString("MostRecentQuarter"), null));
            datasetHighlights.add(new Dado("ProfitMargin", MoneyFormatter.formatRounded(2, highlights.getDouble("ProfitMargin")), null));
            datasetHighlights.add(new Dado("OperatingMarginTTM", MoneyFormatter.formatRounded(2, highlights.getDouble("OperatingMarginTTM")), null));
            datasetHighlights.add(new Dado("ReturnOnAssetsTTM", MoneyFormatter.formatRounded(2, highlights.getDouble("ReturnOnAssetsTTM")), null));
            datasetHighlights.add(new Dado("ReturnOnEquityTTM", MoneyFormatter.formatRounded(2, highlights.getDouble("ReturnOnEquityTTM")), null));
            datasetHighlights.add(new Dado("RevenueTTM", MoneyFormatter.formatRounded(2, highlights.getDouble("RevenueTTM")), null));
            datasetHighlights.add(new Dado("RevenuePerShareTTM", MoneyFormatter.formatRounded(2, highlights.getDouble("RevenuePerShareTTM")), null));
            datasetHighlights.add(new Dado("QuarterlyRevenueGrowthYOY", MoneyFormatter.formatRounded(2, highlights.getDouble("QuarterlyRevenueGrowthYOY")), null));
            datasetHighlights.add(new Dado("GrossProfitTTM", MoneyFormatter.formatRounded(2, highlights.getDouble("GrossProfitTTM")), null));
            datasetHighlights.add(new Dado("DilutedEpsTTM", MoneyFormatter.formatRounded(2, highlights.getDouble("DilutedEpsTTM")), null));
            datasetHighlights.add(new Dado("QuarterlyEarningsGrowthYOY", MoneyFormatter.formatRounded(2, highlights.getDouble("QuarterlyEarningsGrowthYOY")), null));
            // Highlights reaches the list only if General succeeded, because a failure there jumps
            // straight to the catch.
            datasetList.add(datasetHighlights);

            // Valuation holds seven ratios and values, all formatted the same way.
            final JSONObject valuation = json.getJSONObject("Valuation");
            datasetValuation.setNome("Valuation");
            datasetValuation.add(new Dado("TrailingPE", MoneyFormatter.formatRounded(2, valuation.getDouble("TrailingPE")), null));
            datasetValuation.add(new Dado("ForwardPE", MoneyFormatter.formatRounded(2, valuation.getDouble("ForwardPE")), null));
            datasetValuation.add(new Dado("PriceSalesTTM", MoneyFormatter.formatRounded(2, valuation.getDouble("PriceSalesTTM")), null));
            datasetValuation.add(new Dado("PriceBookMRQ", MoneyFormatter.formatRounded(2, valuation.getDouble("PriceBookMRQ")), null));
            datasetValuation.add(new Dado("EnterpriseValue", MoneyFormatter.formatRounded(2, valuation.getDouble("EnterpriseValue")), null));
            datasetValuation.add(new Dado("EnterpriseValueRevenue", MoneyFormatter.formatRounded(2, valuation.getDouble("EnterpriseValueRevenue")), null));
            datasetValuation.add(new Dado("EnterpriseValueEbitda", MoneyFormatter.formatRounded(2, valuation.getDouble("EnterpriseValueEbitda")), null));
            datasetList.add(datasetValuation);

            // SharesStats holds nine numeric fields, added in this order.
            final JSONObject sharesStats = json.getJSONObject("SharesStats");
            datasetSharesStats.setNome("SharesStats");
            datasetSharesStats.add(new Dado("SharesOutstanding", MoneyFormatter.formatRounded(2, sharesStats.getDouble("SharesOutstanding")), null));
            datasetSharesStats.add(new Dado("SharesFloat", MoneyFormatter.formatRounded(2, sharesStats.getDouble("SharesFloat")), null));
            datasetSharesStats.add(new Dado("PercentInsiders", MoneyFormatter.formatRounded(2, sharesStats.getDouble("PercentInsiders")), null));
            datasetSharesStats.add(new Dado("PercentInstitutions", MoneyFormatter.formatRounded(2, sharesStats.getDouble("PercentInstitutions")), null));
            datasetSharesStats.add(new Dado("SharesShort", MoneyFormatter.formatRounded(2, sharesStats.getDouble("SharesShort")), null));
            datasetSharesStats.add(new Dado("SharesShortPriorMonth", MoneyFormatter.formatRounded(2, sharesStats.getDouble("SharesShortPriorMonth")), null));
            datasetSharesStats.add(new Dado("ShortRatio", MoneyFormatter.formatRounded(2, sharesStats.getDouble("ShortRatio")), null));
            datasetSharesStats.add(new Dado("ShortPercentOutstanding", MoneyFormatter.formatRounded(2, sharesStats.getDouble("ShortPercentOutstanding")), null));
            datasetSharesStats.add(new Dado("ShortPercentFloat", MoneyFormatter.formatRounded(2, sharesStats.getDouble("ShortPercentFloat")), null));
            datasetList.add(datasetSharesStats);

            // Technicals reads its own short-interest keys from this section's object, apart from
            // the same names in SharesStats.
            final JSONObject technicals = json.getJSONObject("Technicals");
            datasetTechnicals.setNome("Technicals");
            datasetTechnicals.add(new Dado("Beta", MoneyFormatter.formatRounded(2, technicals.getDouble("Beta")), null));
            datasetTechnicals.add(new Dado("52WeekHigh", MoneyFormatter.formatRounded(2, technicals.getDouble("52WeekHigh")), null));
            datasetTechnicals.add(new Dado("52WeekLow", MoneyFormatter.formatRounded(2, technicals.getDouble("52WeekLow")), null));
            datasetTechnicals.add(new Dado("50DayMA", MoneyFormatter.formatRounded(2, technicals.getDouble("50DayMA")), null));
            datasetTechnicals.add(new Dado("200DayMA", MoneyFormatter.formatRounded(2, technicals.getDouble("200DayMA")), null));
            datasetTechnicals.add(new Dado("SharesShort", MoneyFormatter.formatRounded(2, technicals.getDouble("SharesShort")), null));
            datasetTechnicals.add(new Dado("SharesShortPriorMonth", MoneyFormatter.formatRounded(2, technicals.getDouble("SharesShortPriorMonth")), null));
            datasetTechnicals.add(new Dado("ShortRatio", MoneyFormatter.formatRounded(2, technicals.getDouble("ShortRatio")), null));
            datasetTechnicals.add(new Dado("ShortPercent", MoneyFormatter.formatRounded(2, technicals.getDouble("ShortPercent")), null));
            // Reaching this line means all five sections are in the list.
            datasetList.add(datasetTechnicals);

        } catch (Exception exception) {
            // Any exception, whether from the network or from JSON, is only printed; the list
            // keeps the sections finished before it.
            exception.printStackTrace();
        }

        // getActivity() is null once the fragment is detached, and a finishing activity gets
        // nothing posted, so the results are dropped in both cases.
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // TaskRunnable code 5 carries this loader and the list onto the UI thread.
            activity.runOnUiThread(new TaskRunnable(5, this, datasetList));
        }

    }

    /**
     * Nothing runs until start() is called on the thread.
     */
    public FundamentalsLoader(final StatisticsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
