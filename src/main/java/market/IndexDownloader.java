/*
 * Background thread that downloads the indices HTML page, reads four boxes by element id and turns
 * their table rows into Bolsa entries appended to results. When it finishes, or after an
 * exception, it posts TaskRunnable kind 1 with itself and results to the activity's UI thread,
 * unless the fragment has no activity. IndicesTabFragment starts it with a new empty list.
 */
package market;

import app.clicklisteners.TaskRunnable;

import com.quatetia.appinvest.Entidades.Bolsa;

import org.jsoup.Jsoup;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.select.Elements;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jsoup.nodes.Element;

public final class IndexDownloader extends Thread {
    public final IndicesTabFragment fragment;
    public final List results;

    public IndexDownloader(IndicesTabFragment indicesTabFragment, ArrayList arrayList) {
        this.fragment = indicesTabFragment;
        this.results = arrayList;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            System.out.println("inicio download indice futuro");
            // The page URL is the stored "var" list's entry 1 followed by "indices"; Jsoup parses
            // the whole response body.
            Element doc = Jsoup.parse(new OkHttpClient().newCall(new Request.Builder().header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36").url(((String) this.fragment.preferenceStore.getList("var").get(1)) + "indices").get().build()).execute().body().string());
            System.out.println("html bolsas " + doc.outerHtml());
            ArrayList<Element> components = new ArrayList<>();
            // Boxes are read in the order 15, 2, 1, 3, which is also the order of rows in results.
            // Jsoup returns null for a missing id, so the loop below then throws and only the rows
            // from earlier boxes remain.
            Element element15 = doc.getElementById("main_page_box_id_15");
            Element elementl = doc.getElementById("main_page_box_id_2");
            Element element2 = doc.getElementById("main_page_box_id_1");
            Element element3 = doc.getElementById("main_page_box_id_3");
            components.add(element15);
            components.add(elementl);
            components.add(element2);
            components.add(element3);
            for (Element component : components) {
                Elements ranking = component.getElementsByTag("TR");
                // j starts at 1 to skip each table's first row.
                for (int j = 1; j < ranking.size(); j++) {
                    AbstractCollection res = ranking.get(j).getElementsByTag("TD");
                    Bolsa bolsa = new Bolsa();
                    int contRes = 0;
                    Iterator<Element> it3 = res.iterator();
                    while (it3.hasNext()) {
                        Element el = it3.next();
                        // Cell 0 is the name, cell 1 info1 and cell 3 info2; cell 2 and any later
                        // cells are ignored, and a row with fewer cells is still added without
                        // those fields being set.
                        if (contRes == 0) {
                            bolsa.setNome(el.text());
                        }
                        if (contRes == 1) {
                            bolsa.setInfo1(el.text());
                        }
                        if (contRes == 3) {
                            bolsa.setInfo2(el.text());
                        }
                        bolsa.setTipo("bolsas");
                        System.out.println("valor bolsas " + bolsa);
                        contRes++;
                    }
                    this.results.add(bolsa);
                }
            }
            System.out.println("fim download indice futuro");
        } catch (Exception e) {
            // failures keep whatever was collected so far
        }
        android.app.Activity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new TaskRunnable(1, this, this.results));
    }
}
