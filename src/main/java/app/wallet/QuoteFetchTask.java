/*
 * Fetches exchange rates for a set of currency codes and delivers them through owner.task.resolve.
 * Each run first appends the wallet currency at rate 1 to the caller's results list. It then joins
 * the symbols into a single query of currency pairs, sends one blocking request and appends one
 * CurrencyRate per returned quote. Entries are added to the shared list in place, so they stay
 * there even when the run resolves null. Any exception inside the try resolves null, which
 * discards every rate gathered so far.
 */
package app.wallet;

import app.util.PreferenceStore;

import java.math.BigDecimal;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills results with exchange rates into the wallet currency (pref "moedaCarteira") and hands them
 * to owner.task.resolve. Mode 0 uses the quote URL with two fallbacks; any other mode uses the
 * buscarCotacaoAtual endpoint. All three HTTP timeouts are 20 seconds and the calls run
 * synchronously on the calling thread.
 */
public final class QuoteFetchTask implements Runnable {
    /**
     * Zero selects the quote source with cookie and fallback handling; any other value selects the
     * buscarCotacaoAtual source.
     */
    public final int mode;
    public final CarteiraDialogHost owner;
    public final PreferenceStore prefs;
    /**
     * The caller's own list; run appends to it and hands this same list to resolve on success.
     */
    public final List results;
    /**
     * LinkedHashSet iteration follows insertion order, so pairs appear in the query in the order
     * the caller added them; the loop counter is compared with size() to detect the last element.
     */
    public final LinkedHashSet symbols;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CarteiraDialogHost owner = this.owner;
                PreferenceStore prefs = this.prefs;
                List<CurrencyRate> results = this.results;
                AbstractCollection<String> symbols = this.symbols;
                int orderDefault = CarteiraDialogHost.DEFAULT_ORDER;
                // getClass() throws NullPointerException for a null owner before the try, so the
                // run fails outright instead of resolving.
                owner.getClass();
                try {
                    // The wallet currency converts to itself at exactly 1, so it is always the
                    // first entry.
                    CurrencyRate t = new CurrencyRate();
                    t.currency = prefs.getString("moedaCarteira");
                    t.value = new BigDecimal("1");
                    results.add(t);
                    StringBuilder queryString = new StringBuilder();
                    int index = 1;
                    // Example with symbols USD, EUR and wallet currency BRL: the first pass
                    // appends "USDBRL=X" then "%2C", and the last pass appends "EURBRL" then "=X",
                    // giving "USDBRL=X%2CEURBRL=X", where %2C is a URL-encoded comma.
                    for (String symbol : symbols) {
                        String separator = "=X";
                        if (symbols.size() != index) {
                            queryString.append(symbol);
                            queryString.append(prefs.getString("moedaCarteira"));
                            queryString.append(separator);
                            separator = "%2C";
                        } else {
                            queryString.append(symbol);
                            queryString.append(prefs.getString("moedaCarteira"));
                        }
                        queryString.append(separator);
                        index++;
                    }
                    // payload aliases results so that an empty symbol set resolves with the
                    // one-entry list; it becomes null only when the response is missing or
                    // unusable.
                    List<CurrencyRate> payload = results;
                    if (symbols.size() > 0) {
                        String auth = "&crumb=CRUMB_PLACEHOLDER";
                        String browserCookieHeader = "A1=d=A1_COOKIE_PLACEHOLDER&S=SIGNATURE_PLACEHOLDER; A3=d=A1_COOKIE_PLACEHOLDER&S=SIGNATURE_PLACEHOLDER; A1S=d=A1_COOKIE_PLACEHOLDER&S=SIGNATURE_PLACEHOLDER&j=WORLD; PRF=t%3D%255EGSPC%26newChartbetateaser%3D0%252C1686245009126; cmp=t=" + Calendar.getInstance().getTimeInMillis() + "&j=0&u=1---; gam_id=GAM_ID_PLACEHOLDER; tbla_id=TBLA_ID_PLACEHOLDER; B=B_COOKIE_PLACEHOLDER&b=3&s=nb; GUC=GUC_COOKIE_PLACEHOLDER";
                        String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";
                        // The base URL comes from preferences; the pair list and the crumb
                        // parameter are appended to it.
                        String url = prefs.getString("IdsOF7DsjO9") + queryString + auth;
                        Request httpRequest = new Request.Builder()
                            .url(url)
                            .header("Cookie", browserCookieHeader)
                            .header("User-Agent", userAgent)
                            .build();
                        // A new client is built on every run, each with 20-second connect, write
                        // and read limits.
                        OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .build();
                        // execute() blocks until the response arrives. On Android's main thread
                        // this throws NetworkOnMainThreadException, and the catch then resolves
                        // null.
                        Response httpResponse = client.newCall(httpRequest).execute();
                        ResponseBody body = httpResponse.body();
                        if (body != null) {
                            // string() consumes the body, so the text is kept in a variable for
                            // both the check and the parse.
                            String responseString = body.string();
                            // Retry against the v6 endpoint without cookies when v7 rejects the request
                            if (responseString.contains("Unauthorized")) {
                                // Besides dropping the cookie header, the retry also omits the
                                // crumb suffix. A null body on this second call throws, and the
                                // catch resolves null.
                                url = prefs.getString("IdsOF7DsjO9").replace("/v7/", "/v6/") + queryString;
                                httpRequest = new Request.Builder()
                                    .url(url)
                                    .header("User-Agent", userAgent)
                                    .build();
                                responseString = client.newCall(httpRequest).execute().body().string();
                            }
                            // A non-object response makes the constructor throw, so the whole run
                            // resolves null.
                            JSONObject json = new JSONObject(responseString);
                            if (json.has("quoteResponse")) {
                                JSONArray resultArray = json.getJSONObject("quoteResponse").getJSONArray("result");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject currencyJson = resultArray.getJSONObject(i);
                                    CurrencyRate c = new CurrencyRate();
                                    // The first three characters of the returned symbol are the
                                    // base currency, e.g. "USDBRL=X" gives "USD"; a shorter symbol
                                    // throws.
                                    c.currency = currencyJson.getString("symbol").substring(0, 3);
                                    // Price is read as text into BigDecimal, which keeps the
                                    // decimal digits exactly instead of rounding them through a
                                    // double.
                                    c.value = new BigDecimal(currencyJson.getJSONObject("regularMarketPrice").getString("raw"));
                                    results.add(c);
                                }
                                // Currencies missing from the quote response are requested one by one
                                for (String symbol : symbols) {
                                    boolean found = false;
                                    // Scans everything gathered so far, including the wallet
                                    // currency entry, and matches exact currency codes.
                                    for (CurrencyRate c : results) {
                                        if (symbol.equals(c.currency)) {
                                            found = true;
                                        }
                                    }
                                    if (!found && !symbol.equals(prefs.getString("moedaCarteira"))) {
                                        // Requests a week of spot-rate history with the missing
                                        // symbol as base and the wallet currency as term; only
                                        // data.CurrentInterbankRate is read back.
                                        String jsonString = "{\"method\":\"spotRateHistory\",\"data\":{\"base\":\"" + symbol + "\",\"term\":\"" + prefs.getString("moedaCarteira") + "\",\"period\":\"week\"}}";
                                        String apiUrl = prefs.getString("K0fdsf4ka89");
                                        RequestBody rb = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonString);
                                        httpRequest = new Request.Builder()
                                            .url(apiUrl)
                                            .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                                            .post(rb)
                                            .build();
                                        httpResponse = client.newCall(httpRequest).execute();
                                        // A failing or non-JSON reply from this single-currency
                                        // call throws. The whole run then resolves null, even if
                                        // other rates were already added.
                                        JSONObject rateJson1 = new JSONObject(httpResponse.body().string());
                                        JSONObject rateJson2 = rateJson1.getJSONObject("data");
                                        String rateValue = rateJson2.getString("CurrentInterbankRate");
                                        CurrencyRate c = new CurrencyRate();
                                        c.currency = symbol;
                                        c.value = new BigDecimal(rateValue);
                                        results.add(c);
                                    }
                                }
                            } else {
                                // A reply without quoteResponse is treated as a failure, and
                                // resolve receives null.
                                payload = null;
                            }
                        } else {
                            payload = null;
                        }
                    }
                    owner.task.resolve(payload);
                } catch (Exception e) {
                    owner.task.resolve(null);
                    e.printStackTrace();
                }
                break;
            }
            default: {
                CarteiraDialogHost owner = this.owner;
                PreferenceStore prefs = this.prefs;
                List<CurrencyRate> results = this.results;
                AbstractCollection<String> symbols = this.symbols;
                int orderDefault = CarteiraDialogHost.DEFAULT_ORDER;
                owner.getClass();
                try {
                    CurrencyRate t = new CurrencyRate();
                    t.currency = prefs.getString("moedaCarteira");
                    t.value = new BigDecimal("1");
                    results.add(t);
                    // Example with USD, EUR and wallet currency BRL: builds
                    // "USDBRL.FOREX,EURBRL.FOREX", with no trailing comma after the last pair.
                    StringBuilder queryString = new StringBuilder();
                    int index = 1;
                    for (String symbol : symbols) {
                        if (symbols.size() != index) {
                            queryString.append(symbol);
                            queryString.append(prefs.getString("moedaCarteira"));
                            queryString.append(".FOREX");
                            queryString.append(",");
                        } else {
                            queryString.append(symbol);
                            queryString.append(prefs.getString("moedaCarteira"));
                            queryString.append(".FOREX");
                        }
                        index++;
                    }
                    if (symbols.size() > 0) {
                        OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .build();
                        // The comma-joined pair list goes into the ativos parameter unencoded,
                        // unlike mode 0.
                        Request req = new Request.Builder()
                            .url(prefs.getString("W52ZXN0YXB") + "buscarCotacaoAtual?ativos=" + queryString)
                            .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                            .build();
                        Response resp = client.newCall(req).execute();
                        ResponseBody body = resp.body();
                        // This early return is the only path in this mode that resolves null
                        // without an exception.
                        if (body == null) {
                            owner.task.resolve(null);
                            return;
                        }
                        // The reply must be a JSON array; each element gives its symbol's first
                        // three letters and a plain-string regularMarketPrice. This mode has no
                        // per-currency fallback for symbols missing from the reply.
                        JSONArray arr = new JSONArray(body.string());
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject currencyJson = arr.getJSONObject(i);
                            CurrencyRate c = new CurrencyRate();
                            c.currency = currencyJson.getString("symbol").substring(0, 3);
                            c.value = new BigDecimal(currencyJson.getString("regularMarketPrice"));
                            results.add(c);
                        }
                    }
                    owner.task.resolve(results);
                } catch (Exception e) {
                    owner.task.resolve(null);
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public QuoteFetchTask(CarteiraDialogHost owner, PreferenceStore prefs, ArrayList results, LinkedHashSet symbols, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.prefs = prefs;
        this.results = results;
        this.symbols = symbols;
    }
}
