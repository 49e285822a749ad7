package app.quote.charts;

import app.money.MoneyFormatter;

import com.quatetia.appinvest.AppGlobal.Entidades.Noticia;

import market.AdLoadRunnable;

import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Started by NewsFragment.updateNewsState: scrapes two result pages for the item of the details
 * news tab, sending the cookie that the WebView left in fragment.newsList, and replaces the list.
 * The tab's counterpart of news.GoogleNewsThread.
 */
public final class NewsLoadThread extends Thread {

    public final NewsFragment fragment;

    public NewsLoadThread(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            ArrayList<Noticia> newsList = new ArrayList<>();
            // Same search term as fetchNews.
            String query = MoneyFormatter.removeAccents(fragment.symbol).replace(" ", "+").replace("&", "").trim();
            String cookie = fragment.newsList.isEmpty() ? "" : (String) fragment.newsList.get(0);

            for (int page = 0; page <= 1; page++) {
                Connection request = Jsoup.connect("https://www.google.com/search?q=" + query + "&gbv=1&tbm=nws&start=" + (page * 10) + "&tbs=sbd:1&hl=" + Locale.getDefault().getLanguage());
                request.userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36");
                request.timeout(20000);
                if (!cookie.isEmpty())
                    request.header("Cookie", cookie);

                for (Element element : request.get().getElementsByTag("a")) {
                    // Only anchors holding an h3 are results.
                    if (element.getElementsByTag("h3").size() > 0) {
                        // An anchor without a div or span is skipped, as in news.NewsFetchTask.
                        if (element.getElementsByTag("div").isEmpty() || element.getElementsByTag("span").isEmpty()) {
                            continue;
                        }
                        String link = element.attr("href").replace("/url?q=", "").split("&sa=U")[0];
                        String title = element.getElementsByTag("h3").get(0).text();
                        Noticia noticia = new Noticia();
                        noticia.setLink(link);
                        noticia.setTitulo(title);
                        noticia.setFonte(element.getElementsByTag("div").get(0).text().replace(title, "").trim());
                        noticia.setDataString(element.getElementsByTag("span").get(0).text());
                        if (!noticia.getFonte().equalsIgnoreCase("youtube")) {
                            newsList.add(noticia);
                        }
                    }
                }
            }

            fragment.items.clear();
            fragment.items.addAll(newsList);
            fragment.showNews();
        } catch (Exception ex) {
            System.out.println("error html google: " + ex.getMessage());
            android.app.Activity activity = fragment.getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Shows the empty text (and a toast for HTTP 429) on the UI thread.
            activity.runOnUiThread(new AdLoadRunnable(7, this, ex));
        }
    }
}
