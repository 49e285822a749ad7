/*
 * Runs one of two blocking network jobs, chosen by which constructor built it. Kind 0 searches
 * assets at a URL taken from preferences, appends one ResultadoBusca per JSON item to the caller's
 * list and resolves the ApiClient with that list. Kind 1 fetches a quote for a code, fills a
 * Cotacao and the activity's casasDecimais, and resolves the activity's requisicaoCancelavel. Both
 * jobs resolve exactly once, whether or not the request or parsing fails.
 */
package app.quotes;

import android.content.Context;

import app.clicklisteners.ApiClient;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import app.money.MoneyFormatter;
import app.util.PreferenceStore;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;

import app.quote.charts.QuoteChartsFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QuoteFetchTask implements Runnable {
    /**
     * 0 from the search constructor, 1 from the quote constructor; run treats anything but 0 as
     * the quote job.
     */
    public final int kind;
    public final PreferenceStore prefs;
    public final String query;
    /**
     * The result list for kind 0, the DetalhesActivity for kind 1.
     */
    public final Object target;
    /**
     * The ApiClient for kind 0, a Context for kind 1.
     */
    public final Object extra;

    public QuoteFetchTask(PreferenceStore prefs, String query, ArrayList target, ApiClient apiClient) {
        this.kind = 0;
        this.prefs = prefs;
        this.query = query;
        this.target = target;
        this.extra = apiClient;
    }

    public QuoteFetchTask(DetalhesActivity target, PreferenceStore prefs, String query, Context context) {
        this.kind = 1;
        this.target = target;
        this.prefs = prefs;
        this.query = query;
        this.extra = context;

    }

    public final void run() {
        switch (kind) {
            case 0: {
                PreferenceStore prefs = this.prefs;
                String query = this.query;
                // Results are appended, so entries already in the caller's list stay ahead of the
                // new ones.
                List output = (List) this.target;
                ApiClient apiClient = (ApiClient) this.extra;
                int result = SearchFragment.adWidth;
                try {
                    // The query is URL-encoded as UTF-8, so "banco do" is sent as "banco+do".
                    Connection request = Jsoup.connect(prefs.getString("W52ZXN0YXB") + "pesquisarAtivos?query=" + URLEncoder.encode(query, "UTF-8"));
                    request.method(Connection.Method.GET);
                    request.userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36");
                    // Without this, Jsoup rejects a JSON response as an unsupported content type.
                    request.ignoreContentType(true);
                    // The timeout is in milliseconds, 20 seconds here.
                    request.timeout(20000);
                    String body = request.execute().body();
                    // The body must be a top-level JSON array; anything else throws into the
                    // catch, which resolves with the list unchanged.
                    JSONArray jsonArray = new JSONArray(body);

                    for(int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        ResultadoBusca search = new ResultadoBusca();
                        // Name, Type, Code, Exchange and countryCode are all required; a missing
                        // key throws, ending the loop with the items added so far.
                        search.setNomeCurto(json.getString("Name"));
                        search.setNomeLongo(json.getString("Name"));
                        search.setTipo(json.getString("Type"));
                        search.setCodigo(json.getString("Code"));
                        search.setBolsa(json.getString("Exchange"));
                        search.setBandeira(MoneyFormatter.countryFlag(json.getString("countryCode")));
                        output.add(search);
                    }

                    apiClient.resolve(output);
                } catch (Exception e) {
                    // Resolving here too means the caller is answered even on failure, with
                    // whatever was added before it.
                    apiClient.resolve(output);
                    e.printStackTrace();
                }
                break;
            }
            default: {
                DetalhesActivity self = (DetalhesActivity) this.target;
                PreferenceStore prefs = this.prefs;

                String code = this.query;
                Context context = (Context) this.extra;
                QuoteChartsFragment quotes = DetalhesActivity.cotacoesFragment;
                self.getClass();

                // Stays null if the request or parsing fails before any item is read, so the
                // resolve below then receives null.
                Cotacao cotacao = null;
                try {
                    // Connect, write and read each time out after 20 seconds.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(20L, TimeUnit.SECONDS)
                            .writeTimeout(20L, TimeUnit.SECONDS)
                            .readTimeout(20L, TimeUnit.SECONDS)
                            .build();
                    // "^" is percent-encoded, so "^GSPC" is sent as "%5EGSPC".
                    String url = prefs.getString("IdsOF7DsjO9") + code.replace("^", "%5E") + "&crumb=YOUR_CRUMB";

                    okhttp3.Response response = client.newCall((new Request.Builder()).url(url)
                            .header("Cookie", "A1=YOUR_SESSION_COOKIE; A3=YOUR_SESSION_COOKIE; A1S=YOUR_SESSION_COOKIE&j=WORLD; PRF=t%3D%255EGSPC%26newChartbetateaser%3D0%252C1686245009126; cmp=t=" + Calendar.getInstance().getTimeInMillis() + "&j=0&u=1---; gam_id=YOUR_GAM_ID; tbla_id=YOUR_TBLA_ID; B=YOUR_B_COOKIE; GUC=YOUR_GUC_COOKIE")
                            .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                            .build())
                            .execute();
                    String responseBody = response.body().string();

                    // On a body containing "Unauthorized", retries once with "/v7/" swapped for
                    // "/v6/" in the base URL, without the crumb or cookie header.
                    if (responseBody.contains("Unauthorized")) {
                        url = prefs.getString("IdsOF7DsjO9").replace("/v7/", "/v6/") + code.replace("^", "%5E");
                        okhttp3.Response response2 = client.newCall((new Request.Builder()).url(url).header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44").build()).execute();
                        responseBody = response2.body().string();
                    }

                    // Expects an object whose quoteResponse.result is an array; otherwise the
                    // outer catch leaves cotacao null.
                    JSONArray resultado = (new JSONObject(responseBody)).getJSONObject("quoteResponse").getJSONArray("result");
                    // Loaded once here rather than for every item.
                    List<Moeda> moedas = MoneyFormatter.currencies(context);

                    // Each item replaces cotacao, so the resolve gets the last item reached; after
                    // a break it is that item's partly filled object.
                    for(int i = 0; i < resultado.length(); ++i) {
                        JSONObject jsonObject = resultado.getJSONObject(i);
                        cotacao = new Cotacao();

                        try {
                            // Time, open, high, low and price are required; a missing one throws
                            // and stops the loop.
                            cotacao.setData(jsonObject.getJSONObject("regularMarketTime").getLong("raw"));
                            cotacao.setAbertura(jsonObject.getJSONObject("regularMarketOpen").getDouble("raw"));
                            cotacao.setMaxima(jsonObject.getJSONObject("regularMarketDayHigh").getDouble("raw"));
                            cotacao.setMinima(jsonObject.getJSONObject("regularMarketDayLow").getDouble("raw"));
                            cotacao.setFechamento(jsonObject.getJSONObject("regularMarketPrice").getDouble("raw"));
                            // The change fields are optional and left unset when absent.
                            if (jsonObject.has("regularMarketChangePercent")) {
                                cotacao.setVariacaoPct(jsonObject.getJSONObject("regularMarketChangePercent").getDouble("raw"));
                            }

                            if (jsonObject.has("regularMarketChange")) {
                                cotacao.setVariacaoValor(jsonObject.getJSONObject("regularMarketChange").getDouble("raw"));
                            }

                            String text = jsonObject.getJSONObject("regularMarketPrice").getString("raw");
                            // Decimal places are counted from the raw price text, e.g. '12.345'
                            // gives 6 - 2 - 1 = 3. Text with no dot gives zero.
                            self.casasDecimais = MoneyFormatter.decimalPlaces(text);

                            // No match leaves the quote's currency unset; with duplicate codes the
                            // last match wins.
                            for(Moeda moeda : moedas) {
                                if (moeda.getCodigo().equalsIgnoreCase(jsonObject.getString("currency"))) {
                                    cotacao.setMoeda(moeda);
                                }
                            }
                            // A quote in "USX" is in US cents: its price, the day's range and the
                            // change are divided by 100, as its charts' points are.
                            if (jsonObject.getString("currency").equals("USX")) {
                                cotacao.setAbertura(cotacao.getAbertura() / 100);
                                cotacao.setMaxima(cotacao.getMaxima() / 100);
                                cotacao.setMinima(cotacao.getMinima() / 100);
                                cotacao.setFechamento(cotacao.getFechamento() / 100);
                                cotacao.setVariacaoValor(cotacao.getVariacaoValor() / 100);
                                // Two more places keep cent precision: "1234.5" has one decimal,
                                // and 12.345 needs three.
                                self.casasDecimais += 2;
                            }
                        } catch (Exception ignored) {
                            // Interrompe a leitura no primeiro item com dados incompletos
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }

                // Runs after both catches, so the activity is always answered, with null or the
                // last Cotacao.
                self.requisicaoCancelavel.resolve(cotacao);
            }
        }

    }
}
