/*
 * Downloads a price chart for one symbol as JSON over HTTP and turns each usable data point into a
 * Cotacao appended to a list the caller supplies. It also fills a Bolsa with the exchange code,
 * timezone and trading-session bounds. If the first response has too few closes, a second request
 * with the fallback interval and range replaces it. run calls loadQuotes in both of its branches,
 * so the constructor arguments fix the whole request. The outcome goes to the ApiClient as a
 * two-element list, even after a failed request or parse.
 */
package app.comparison;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Bolsa;
import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;

import app.clicklisteners.ApiClient;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public final class QuoteFetchTask implements Runnable {
    /**
     * Only picks between the two branches of run; both call loadQuotes, so the mode does not
     * change the request.
     */
    public final int mode;
    public final PreferenceStore preferences;
    public final String symbol;
    public final String interval;
    public final String range;
    /**
     * When either fallback value is null, the refetch for sparse data is never attempted.
     */
    public final String fallbackInterval;
    public final String fallbackRange;
    public final Bolsa bolsa;
    /**
     * Moeda entries searched by code for each point; when none matches the response currency,
     * setMoeda is not called for that point.
     */
    public final List currencies;
    /**
     * Output list shared with the caller: points are appended and never cleared, and this same
     * list object becomes the first element of the resolved result.
     */
    public final List quotes;
    public final ApiClient apiClient;

    public QuoteFetchTask(PreferenceStore preferences, String symbol, String interval, String range, String fallbackInterval, String fallbackRange, Bolsa bolsa, ArrayList currencies, ArrayList quotes, ApiClient apiClient, int mode) {
        this.mode = mode;
        this.preferences = preferences;
        this.symbol = symbol;
        this.interval = interval;
        this.range = range;
        this.fallbackInterval = fallbackInterval;
        this.fallbackRange = fallbackRange;
        this.bolsa = bolsa;
        this.currencies = currencies;
        this.quotes = quotes;
        this.apiClient = apiClient;
    }

    /**
     * Fetches, parses and reports in one pass; previousClose starts at 0.0, so a failure before
     * the meta block is read reports 0.0 as the previous close.
     */
    private final void loadQuotes() {
        PreferenceStore preferences = this.preferences;
        String symbol = this.symbol;
        String interval = this.interval;
        String range = this.range;
        String fallbackInterval = this.fallbackInterval;
        String fallbackRange = this.fallbackRange;
        Bolsa bolsa = this.bolsa;
        List currencies = this.currencies;
        List quotes = this.quotes;
        ApiClient apiClient = this.apiClient;
        double previousClose = 0.0;

        try {
            // The base URL comes from preferences under a fixed key, and '^' in the symbol is
            // percent-encoded, so '^ABC' becomes '%5EABC' in the chart path.
            Connection connection = Jsoup.connect(preferences.getString("g8fdDFA9faa") + "chart/" + symbol.replace("^", "%5E") + "?interval=" + interval + "&range=" + range);
            connection.method(Connection.Method.GET);
            connection.userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36");
            // Without ignoreContentType, Jsoup rejects non-HTML responses such as this JSON body
            // with an exception.
            connection.ignoreContentType(true);
            // 20-second limit; a timeout throws and lands in the outer catch, skipping all
            // parsing.
            connection.timeout(20000);
            String body = connection.execute().body();
            JSONObject json = new JSONObject(body);
            // Kept in the response's own units here and divided by the currency unit only after
            // the fallback decision.
            previousClose = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getDouble("chartPreviousClose");

            JSONArray timestamps = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONArray("timestamp");
            JSONArray volumes = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("indicators").getJSONArray("quote").getJSONObject(0).getJSONArray("volume");
            JSONArray opens = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("indicators").getJSONArray("quote").getJSONObject(0).getJSONArray("open");
            JSONArray highs = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("indicators").getJSONArray("quote").getJSONObject(0).getJSONArray("high");
            JSONArray lows = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("indicators").getJSONArray("quote").getJSONObject(0).getJSONArray("low");
            JSONArray closes = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("indicators").getJSONArray("quote").getJSONObject(0).getJSONArray("close");

            // Too few points for the requested range: load again with the fallback interval and range
            if (closes.length() <= 2 && fallbackInterval != null && fallbackRange != null) {
                // Example: a close array of length 2 with both fallbacks set triggers this
                // request; its response replaces every array and previousClose, and its length is
                // not checked again.
                Connection fallbackConnection = Jsoup.connect(preferences.getString("g8fdDFA9faa") + "chart/" + symbol.replace("^", "%5E") + "?interval=" + fallbackInterval + "&range=" + fallbackRange);
                fallbackConnection.method(Connection.Method.GET);
                fallbackConnection.ignoreContentType(true);
                fallbackConnection.userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36");
                fallbackConnection.timeout(20000);
                String fallbackBody = fallbackConnection.execute().body();
                json = new JSONObject(fallbackBody);
                previousClose = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getDouble("chartPreviousClose");
                timestamps = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONArray("timestamp");
                volumes = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("indicators").getJSONArray("quote").getJSONObject(0).getJSONArray("volume");
                opens = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("indicators").getJSONArray("quote").getJSONObject(0).getJSONArray("open");
                highs = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("indicators").getJSONArray("quote").getJSONObject(0).getJSONArray("high");
                lows = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("indicators").getJSONArray("quote").getJSONObject(0).getJSONArray("low");
                closes = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("indicators").getJSONArray("quote").getJSONObject(0).getJSONArray("close");
            }

            // Read from whichever response was kept, so after a fallback the second response
            // decides the currency and unit.
            String currencyCode = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getString("currency");
            // "USX" is looked up as "USD", and its prices, in US cents, are divided by 100.
            String currency = currencyCode.equals("USX") ? "USD" : currencyCode;
            double unit = currencyCode.equals("USX") ? 100 : 1;
            // Example: a USX previousClose of 1523.0 becomes 15.23; for any other currency the
            // unit is 1 and values stay unchanged.
            previousClose = previousClose / unit;

            json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getLong("gmtoffset");
            String exchangeName = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getString("exchangeName");
            String timezone = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getString("timezone");
            // Any missing session key throws here, before the Bolsa setters and the point loop, so
            // the Bolsa stays unchanged and no points are added.
            long preStart = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getJSONObject("currentTradingPeriod").getJSONObject("pre").getLong("start");
            long preEnd = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getJSONObject("currentTradingPeriod").getJSONObject("pre").getLong("end");
            long regularStart = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getJSONObject("currentTradingPeriod").getJSONObject("regular").getLong("start");
            long regularEnd = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getJSONObject("currentTradingPeriod").getJSONObject("regular").getLong("end");
            long postStart = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getJSONObject("currentTradingPeriod").getJSONObject("post").getLong("start");
            long postEnd = json.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getJSONObject("currentTradingPeriod").getJSONObject("post").getLong("end");

            // The Bolsa is changed in place, so the caller holding it sees these values even when
            // the reported extra is the previous close.
            bolsa.setCodigo(exchangeName);
            bolsa.setAberturaPreGMT(preStart);
            bolsa.setFechamentoPreGMT(preEnd);
            bolsa.setAberturaNormalGMT(regularStart);
            bolsa.setFechamentoNormalGMT(regularEnd);
            bolsa.setAberturaPosGMT(postStart);
            bolsa.setFechamentoPosGMT(postEnd);
            bolsa.setTimezone(timezone);

            for (int index = 0; index < timestamps.length(); index++) {
                // Points without a timestamp or close, or with unreadable values, are skipped
                try {
                    // getLong and getDouble throw on JSON null entries, which the catch below
                    // handles; this test only drops non-positive timestamps and closes of exactly
                    // zero.
                    if (timestamps.getLong(index) <= 0L || closes.getDouble(index) == 0.0) {
                        continue;
                    }
                    Cotacao cotacao = new Cotacao();
                    cotacao.setData(timestamps.getLong(index));
                    // Volume is not divided by the unit; only the four prices are scaled.
                    cotacao.setVolume(volumes.getDouble(index));
                    cotacao.setAbertura(opens.getDouble(index) / unit);
                    cotacao.setMaxima(highs.getDouble(index) / unit);
                    cotacao.setMinima(lows.getDouble(index) / unit);
                    cotacao.setFechamento(closes.getDouble(index) / unit);
                    // Every entry is checked without a break, so with duplicate codes the last
                    // match wins; case is ignored, so 'usd' matches 'USD'.
                    for (Moeda moeda : (List<Moeda>) currencies) {
                        if (moeda.getCodigo().equalsIgnoreCase(currency)) {
                            cotacao.setMoeda(moeda);
                        }
                    }
                    // Added only after every field parsed, so a point that throws midway never
                    // enters the list.
                    quotes.add(cotacao);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception exception) {
            // The failure is only printed; execution goes on to resolve with whatever points were
            // appended before it.
            exception.printStackTrace();
        }

        ArrayList result = new ArrayList();
        result.add(quotes);
        Object extra;
        // Example: "1m" with "1d" reports the previous close as a Double, while "1m" with "5d"
        // reports the Bolsa; the primary interval and range decide this even when the fallback
        // response was used.
        if (interval.equals("1m") && range.equals("1d")) {
            extra = Double.valueOf(previousClose);
        } else {
            extra = bolsa;
        }

        result.add(extra);
        // The resolved list holds the quotes list first and the chosen extra second.
        apiClient.resolve(result);
    }

    @Override
    public final void run() {
        // Both branches end in the same loadQuotes call, so results do not depend on the mode.
        switch (this.mode) {
            case 0:
                ArrayList series = ComparisonFragment.lista1dia;
                this.loadQuotes();
                break;
            default:
                Object detailsState = DetalhesActivity.cotacoesFragment;
                this.loadQuotes();
        }
    }
}
