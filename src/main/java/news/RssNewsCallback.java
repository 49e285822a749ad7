/*
 * Turns an RSS channel into news items, appends them to NewsFragment's list, then sorts the list
 * and refreshes it. Each item's title is split at its last " - " into a title and a source. If the
 * channel yields no items or the fetch fails, it falls back to
 * NewsFragment.fetchOrFallback(fragment, true), the WebView cookie path.
 */
package news;

import com.quatetia.appinvest.AppGlobal.Entidades.Noticia;

import app.clicklisteners.ApiClient;
import app.rss.Article;
import app.rss.Channel;
import app.rss.FeedCallback;

import org.joda.time.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class RssNewsCallback implements FeedCallback {
    public final NewsFragment fragment;
    /** The search's client; a newer search cancels it, and its feed then adds nothing. */
    public final ApiClient client;

    @Override
    public final void onSuccess(Channel channel) {
        if (client.isCancelled()) {
            return;
        }

        List<Article> lista = channel.articles;

        int i = NewsFragment.INITIAL_PAGE;


        ArrayList<Noticia> newsList = new ArrayList<>();
        for (Article item : lista) {
            Noticia noticia = new Noticia();

            Date data = new Date();
            SimpleDateFormat formatDown = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

            try {
                // A missing or unparsable pubDate keeps the current time as the item's date.
                if (item.pubDate != null) {
                    data = formatDown.parse(item.pubDate);
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            noticia.setData(new DateTime(data));

            // For example, "Shares rise - Daily Paper" gives the title "Shares rise" and the
            // source "Daily Paper"; a title without " - " leaves both empty.
            String titulo = item.title != null && item.title.contains(" - ") ? item.title.substring(0, item.title.lastIndexOf(" - ")) : "";


            noticia.setTitulo(titulo);


            noticia.setFonte(item.title != null && item.title.contains(" - ") ? item.title.substring(item.title.lastIndexOf(" - ") + 3) : "");


            noticia.setLink(item.link);


            if (!noticia.getFonte().trim().equalsIgnoreCase("youtube")) { // remover news youtube
                newsList.add(noticia);
            }
        }

        System.out.println("Noticias RSS: " + newsList.size());
        if (newsList.size() > 0) {

            // Appended to whatever the scrape already put in the list, which is then sorted by
            // Noticia's own ordering.
            fragment.newsList.addAll(newsList); // NewsFragment.newsList


            Collections.sort(fragment.newsList);


            fragment.updateNewsList();

        } else {
            NewsFragment.fetchOrFallback(fragment, true);
        }
    }

    public RssNewsCallback(NewsFragment fragment) {


        this.fragment = fragment;
        // Captured at construction, so this callback belongs to the search whose client is current
        // when it is made.
        this.client = fragment.newsClient;
    }

    @Override
    public final void onFailure(Exception exc) {

        exc.getStackTrace();

        NewsFragment.fetchOrFallback(fragment, true);


    }
}
