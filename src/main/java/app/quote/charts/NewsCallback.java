/*
 * Turns a fetched RSS channel into Noticia items and merges them into the NewsFragment's list.
 * Each article's title is split into headline and source, its date is parsed, and YouTube-sourced
 * items are dropped. A non-empty result is added to fragment.items, sorted and shown, while an
 * empty result or a failure calls updateNewsState with true.
 */
package app.quote.charts;

import com.quatetia.appinvest.AppGlobal.Entidades.Noticia;
import app.util.TextBuilder;

import java.text.DateFormat;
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

public final class NewsCallback implements FeedCallback {
    public final NewsFragment fragment;
    /** The fetch's client; a newer fetch cancels it, and its feed then adds nothing. */
    public final ApiClient client;

    @Override
    public final void onSuccess(final Channel channel) {
        if (this.client.isCancelled()) {
            return;
        }
        final NewsFragment fragment = this.fragment;
        final List<Article> articles = channel.articles;
        int defaultValue = NewsFragment.DEFAULT_VALUE;
        final ArrayList<Noticia> list = new ArrayList<Noticia>();
        for (final Article value : articles) {
            final Noticia e = new Noticia();
            // Day and month names are parsed in English whatever the device locale.
            final DateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
            // A null or unparseable pubDate leaves the current time as the item's date.
            Date parse = new Date();
            try {
                if (value.pubDate != null) {
                    parse = simpleDateFormat.parse(value.pubDate);
                }
            }
            catch (ParseException ex) {
                ex.printStackTrace();
            }
            e.setData(new DateTime(parse));
            String titulo;
            // The title splits on its last " - ": "Rates rise - Daily Post" gives headline "Rates
            // rise" and source "Daily Post"; without the separator both are empty.
            if (value.title != null && value.title.contains(" - ")) {
                titulo = value.title.substring(0, value.title.lastIndexOf(" - "));
            }
            else {
                titulo = "";
            }
            e.setTitulo(titulo);
            String fonte;
            if (value.title != null && value.title.contains(" - ")) {
                fonte = value.title.substring(value.title.lastIndexOf(" - ") + 3);
            }
            else {
                fonte = "";
            }
            e.setFonte(fonte);
            e.setLink(value.link);
            // The source is trimmed and compared ignoring case, so " YouTube" is dropped too.
            if (!e.getFonte().trim().equalsIgnoreCase("youtube")) {
                list.add(e);
            }
        }
        System.out.println(TextBuilder.of("Noticias RSS: ").append(list.size()).toString());
        if (list.size() > 0) {
            this.fragment.items.addAll(list);
            Collections.sort(this.fragment.items);
            this.fragment.showNews();
            return;
        }
        // Reached when no article survives, including an empty channel.
        NewsFragment.updateNewsState(this.fragment, true);
    }

    public NewsCallback(final NewsFragment fragment) {
        this.fragment = fragment;
        // The client is captured at construction, so a later fetch that replaces
        // fragment.newsClient does not change which client this callback checks.
        this.client = fragment.newsClient;
    }

    @Override
    public final void onFailure(final Exception ex) {
        ex.getStackTrace();
        NewsFragment.updateNewsState(this.fragment, true);
    }
}
