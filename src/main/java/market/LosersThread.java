/*
 * Reads the same "cotacoes/bolsas/" page as the gainers thread, built from entry 0 of the helper's
 * "var" list, but parses the fourth table with class "data-table". Each TR becomes a Bolsa
 * appended to the caller's list on a background thread. The list is then posted to the UI thread
 * in a UiUpdateTask with code 2, unless the fragment has been detached.
 */
package market;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import app.invest.ui.UiUpdateTask;
import android.app.Activity;

import com.quatetia.appinvest.Entidades.Bolsa;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jsoup.nodes.Element;

public final class LosersThread extends Thread {
    public final TopLosersFragment fragment;
    public final List items;

    public LosersThread(TopLosersFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        try {
            System.out.println("inicio download indice futuro link " + fragment.helper.getList("var").get(0) + "cotacoes/bolsas/");
            OkHttpClient okHttpClient = new OkHttpClient();
            Request.Builder newCall = new Request.Builder()
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                    .url(fragment.helper.getList("var").get(0) + "cotacoes/bolsas/").get();
            // The whole body is read as a string, and the status code is not checked before
            // parsing.
            Element document = Jsoup.parse(okHttpClient.newCall(newCall.build()).execute().body().string());
            System.out.println("html bolsas " + document.outerHtml());
            // Index 3 selects the fourth data-table; a page with fewer than four throws
            // IndexOutOfBoundsException into the catch below.
            Element table = document.getElementsByClass("data-table").get(3);
            System.out.println("TABELA MAIOR ALTA DEBUG " + table.html());
            Elements newsResults = table.getElementsByTag("TR");
            // Starts at row 0, so every TR, including any without TD cells, adds a Bolsa; a row
            // without cells gets no fields or type.
            for (int i = 0; i < newsResults.size(); i++) {
                Elements element = newsResults.get(i).getElementsByTag("TD");
                Bolsa ditem = new Bolsa();
                int count = 0;
                // Column 0 is the name, column 1 goes to info2 and column 2 to info1, the same
                // layout as the gainers table.
                for (Element result : element) {
                    if (count == 0) {
                        ditem.setNome(result.text());
                    }
                    if (count == 2) {
                        ditem.setInfo1(result.text());
                    }
                    if (count == 1) {
                        ditem.setInfo2(result.text());
                    }
                    ditem.setTipo("bolsas");
                    System.out.println("valor bolsas " + ditem);
                    count++;
                }
                items.add(ditem);
            }
            System.out.println("fim download indice futuro");
        } catch (Exception er) {
            // Only the exception message is logged, and the list keeps any rows added before the
            // failure.
            System.out.println("erro maiores altas debug " + er.getMessage());
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // Code 2 here differs from the code 1 used by the futures thread with the same task type.
        activity.runOnUiThread(
                new UiUpdateTask(2, this, items)
        );
    }
}
