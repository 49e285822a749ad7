/*
 * Runs a blocking asset search for kind 0, using a base URL read from preferences. The encoded
 * query is appended and the response's "quotes" array is mapped to ResultadoBusca objects. These
 * are appended to the caller's list, and the ApiClient is resolved with that list once, even after
 * a failure.
 */
package app.quotes;

import app.clicklisteners.ApiClient;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import app.util.PreferenceStore;

import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields are read according to kind. Kind 0 runs an asset search; other kinds do nothing. The
 * casts in run() fail if the objects passed do not match the kind.
 */
public final class YahooSearchTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object input;
    public final Object output;
    public final Object callback;

    /**
     * kind comes last, unlike the field order; the four objects must match the casts in run.
     */
    public YahooSearchTask(Object owner, Object input, Object output, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.output = output;
        this.callback = callback;
    }

    public final void run() {
        int taskKind = kind;
        switch (taskKind) {
            case 0:
                PreferenceStore prefs = (PreferenceStore) owner;
                String query = (String) input;
                List output = (List) this.output;
                ApiClient apiClient = (ApiClient) callback;
                int adWidth = SearchFragment.adWidth;
                try {
                    // Asks for at most 15 quotes and no news.
                    Connection request = Jsoup.connect(prefs.getString("a9AkJUa80sd") + URLEncoder.encode(query, "UTF-8") + "&quotesCount=15&newsCount=0");
                    request.method(Connection.Method.GET);
                    request.userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36");
                    request.ignoreContentType(true);
                    request.timeout(20000);
                    // 20-second timeout; ignoreContentType lets Jsoup accept the JSON body.
                    String body = request.execute().body();
                    // A body without a "quotes" array throws into the catch, which resolves with
                    // the list as it was.
                    JSONArray jsonArray = (new JSONObject(body)).getJSONArray("quotes");

                    for(int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        ResultadoBusca busca = new ResultadoBusca();

                        // Each field is read in its own try, so a missing key leaves just that
                        // field unset and the item is still added.
                        try {
                            busca.setBolsa(json.getString("exchange"));
                        } catch (Exception ignored) {
                        }

                        try {
                            // Trimmed, and runs of spaces collapsed, so "  Banco   X " becomes
                            // "Banco X".
                            busca.setNomeCurto(json.getString("shortname").trim().replaceAll(" +", " "));
                        } catch (Exception ignored) {
                        }

                        try {
                            busca.setTipo(json.getString("quoteType"));
                        } catch (Exception ignored) {
                        }

                        try {
                            busca.setCodigo(json.getString("symbol"));
                        } catch (Exception ignored) {
                        }

                        try {
                            busca.setNomeLongo(json.getString("longname"));
                        } catch (Exception ignored) {
                        }

                        output.add(busca);
                    }

                    apiClient.resolve(output);
                } catch (Exception e) {
                    // The caller is resolved on failure too, with the items added before it.
                    apiClient.resolve(output);
                    e.printStackTrace();
                }

                break;
            default:
                // The first commit held a datatransport scheduling routine of a library here
                // (RequestDispatcher); the app only runs kind 0.
                break;
        }
    }
}
