package market;

import app.clicklisteners.TaskRunnable;
import app.net.HttpClient;
import app.net.HttpRequest;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Element;

/**
 * Loads the most traded list from the page at entry 58 of the "var" list into QuoteItem rows.
 */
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
            HttpRequest connection = HttpClient.connect((String) fragment.helper.getList("var").get(58));
            // At most one redirect is followed.
            connection.options.setMaxRedirects(1);
            connection.setTimeout(5000);
            connection.ignoreErrors();
            connection.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44");
            connection.options.followRedirects = true;
            connection.options.ignoreContentType = true;
            HttpRequest.Response resp = connection.execute();
            Element document = HttpClient.parse(resp.body());
            // Each row needs at least five cells and a link in cell 2. A shorter row throws, ends
            // the loop, and the rows added before it are kept.
            Iterator<Element> rows = document.K("id_tl_trades").N("tbody").a().N("tr").iterator();
            while(rows.hasNext()) {
                Element row = rows.next();
                AbstractList columns = row.N("td");
                QuoteItem item = new QuoteItem();
                item.symbol = ((Element) columns.get(1)).T();
                // Removes every "Cotação " occurrence: "Cotação Acme SA" becomes "Acme SA".
                item.companyName = ((Element) columns.get(2)).N("a").a().c("title").replace("Cotação ", "");
                item.value = ((Element) columns.get(4)).T();
                this.items.add(item);
            }
        } catch(Exception e) {
            // The failure is printed, and the rows collected so far are still posted.
            e.printStackTrace();
        }
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(
                new TaskRunnable(2, this, items)
        );
    }
}
