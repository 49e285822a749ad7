/*
 * Downloads a quotes page on a background thread and turns each row of the table with id
 * "id_tl_trades" into a QuoteItem appended to the caller's list. The page address is the entry at
 * index 58 of the fragment helper's "var" list. Once fetching and parsing end, whether or not they
 * succeeded, the list is posted to the UI thread inside a TaskRunnable with code 2, unless the
 * fragment is no longer attached to an activity.
 */
package market;

import app.clicklisteners.TaskRunnable;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Element;

public final class ActivesThread extends Thread {
    public final MostTradedFragment fragment;
    public final List items;

    public ActivesThread(MostTradedFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        try {
            Connection connection = Jsoup.connect((String) fragment.helper.getList("var").get(58));
            connection.method(Connection.Method.GET);
            connection.timeout(5000);
            // With HTTP errors ignored, an error status still yields a body to parse; a page
            // without the expected table then throws inside the try instead of at execute().
            connection.ignoreHttpErrors(true);
            connection.userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44");
            connection.followRedirects(true);
            connection.ignoreContentType(true);
            Connection.Response resp = connection.execute();
            Element document = Jsoup.parse(resp.body());
            // Only rows of the first tbody are read. If the id is absent, getElementById returns
            // null and the NullPointerException is caught below, keeping any rows already added.
            Iterator<Element> rows = document.getElementById("id_tl_trades").getElementsByTag("tbody").first().getElementsByTag("tr").iterator();
            while(rows.hasNext()) {
                Element row = rows.next();
                AbstractList columns = row.getElementsByTag("td");
                QuoteItem item = new QuoteItem();
                // Cells are picked by position: 1 is the symbol, 2 the company link, 4 the value.
                // A row with fewer than five td cells throws, which stops the whole loop.
                item.symbol = ((Element) columns.get(1)).text();
                // The link title loses its "Cotação " prefix, so a title "Cotação ABCD3" becomes
                // "ABCD3".
                item.companyName = ((Element) columns.get(2)).getElementsByTag("a").first().attr("title").replace("Cotação ", "");
                item.value = ((Element) columns.get(4)).text();
                this.items.add(item);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        android.app.Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(
                new TaskRunnable(2, this, items)
        );
    }
}
