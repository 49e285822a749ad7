/*
 * Fetches an index-futures page with OkHttp on a background thread, parses it with Jsoup, and
 * turns each data row of the first table into a Bolsa that is appended to the caller's list. The
 * URL is entry 1 of the fragment helper's "var" list followed by "indices/indices-futures". When
 * parsing ends or fails, the list is posted to the UI thread in a UiUpdateTask with code 1.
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

public final class FuturesIndexThread extends Thread {
    public final FuturesTabFragment fragment;
    public final List items;

    public FuturesIndexThread(FuturesTabFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        try {
            System.out.println("inicio download indice futuro");
            OkHttpClient okHttpClient = new OkHttpClient();
            Request.Builder newCall = new Request.Builder()
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                    .url(fragment.helper.getList("var").get(1) + "indices/indices-futures").get();
            // The response status is not checked, so whatever body arrives is parsed;
            // body().string() reads the whole response into memory.
            Element document = Jsoup.parse(okHttpClient.newCall(newCall.build()).execute().body().string());
            System.out.println("html bolsas " + document.outerHtml());
            // get(0) throws IndexOutOfBoundsException when the page has no table. The TR search
            // also matches rows of tables nested inside the first one.
            Elements newsResults = document.getElementsByTag("TABLE").get(0).getElementsByTag("TR");
            // the first row is the table header
            for (int i = 1; i < newsResults.size(); i++) {
                Elements element = newsResults.get(i).getElementsByTag("TD");
                Bolsa ditem = new Bolsa();
                int count = 0;
                // Cell position decides the field: 1 is the name, 3 is info1, 7 is info2, and
                // other cells are read but ignored. A row with fewer than eight cells leaves later
                // fields unset instead of failing.
                for (Element result : element) {
                    if (count == 1) {
                        ditem.setNome(result.text());
                    }
                    if (count == 3) {
                        ditem.setInfo1(result.text());
                    }
                    if (count == 7) {
                        ditem.setInfo2(result.text());
                    }
                    // The type is set inside the cell loop, so a row with no TD cells is still
                    // added but has no type.
                    ditem.setTipo("bolsas");
                    System.out.println("valor bolsas " + ditem);
                    count++;
                }
                items.add(ditem);
            }
            System.out.println("fim download indice futuro");
        } catch (Exception e) {
            System.out.println("erro download indice futuro " + e);
            e.printStackTrace();
        }
        // Any exception above is logged, and rows added before it are still posted. Nothing is
        // posted once the fragment is detached.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(
                new UiUpdateTask(1, this, items)
        );
    }
}
