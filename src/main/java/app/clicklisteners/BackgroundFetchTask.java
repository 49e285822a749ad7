/*
 * Runs one of two blocking network jobs on whatever thread executes it and reports the outcome
 * through the ApiClient callback. Kind 0 casts the target to FeedAdapter; any other kind casts it
 * to NewsFragment. Kind 0 posts a form built from entries of the adapter's preference list. It
 * then sends a GET for the query id that carries the cookies from that post, and resolves true or
 * rejects. The other branch scrapes two pages of Google news search results for the query and
 * turns each headline link into a Noticia. It appends these to the fragment's items and resolves
 * with the list size, or with 0 on failure.
 */
package app.clicklisteners;

import com.quatetia.appinvest.AppGlobal.Entidades.Noticia;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.quote.charts.NewsFragment;

public final class BackgroundFetchTask implements Runnable {

    public final Object target;
    public final String query;
    /**
     * Receives the outcome of a run; kind 0 may resolve or reject, while the scraping branch only
     * ever resolves.
     */
    public final ApiClient callback;
    // Selects which of the two fetches runs.
    public final int kind;

    public BackgroundFetchTask(Object target, String query, ApiClient callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                final FeedAdapter feedAdapter = (FeedAdapter) target;
                String entryId = query;
                ApiClient promise = this.callback;

                try {
                    // The first request supplies the cookies for the second one.
                    org.jsoup.Connection request = org.jsoup.Jsoup.connect((String) feedAdapter.preferences.getList("var").get(69));
                    request.method(org.jsoup.Connection.Method.POST);
                    request.timeout(5000);

                    // Adds two form fields whose names come from list positions 41 and 42 and
                    // whose values come from positions 43 and 44.
                    request.data((String) feedAdapter.preferences.getList("var").get(41), (String) feedAdapter.preferences.getList("var").get(43));
                    request.data((String) feedAdapter.preferences.getList("var").get(42), (String) feedAdapter.preferences.getList("var").get(44));

                    org.jsoup.Connection.Response resp = request.execute();

                    org.jsoup.Connection newRequest = org.jsoup.Jsoup.connect((String) feedAdapter.preferences.getList("var").get(71) + entryId);
                    newRequest.method(org.jsoup.Connection.Method.GET);
                    newRequest.timeout(5000);
                    newRequest.cookies(resp.cookies());

                    // The response body is never read; reaching the next line without an exception
                    // is what counts as success.
                    newRequest.execute();

                    promise.resolve(true);
                } catch (Exception e) {
                    System.out.println("ERRO PROMISE");
                    // Any exception ends here with reject(null), including a 5000 ms timeout on
                    // either request or a bad cast or index on the preference list.
                    promise.reject(null);
                    e.printStackTrace();
                }

                // Returning here keeps kind 0 from running into the scraping branch.
                return;
            default:
                NewsFragment fragment = (NewsFragment) target;
                String searchTerm = query;
                ApiClient listener = this.callback;
                int mode = NewsFragment.DEFAULT_VALUE;

                try {
                    // Results are gathered locally first, so a failure partway through leaves
                    // fragment.items untouched.
                    List<Noticia> noticias = new ArrayList<>();

                    // Runs for pags 0 and 1, so two result pages are fetched, with start offsets 0
                    // and 10.
                    for (int pags = 0; pags <= 1; pags++) {
                        String page = "0";
                        if (pags == 1) page = "10";
                        if (pags == 2) page = "20";

                        org.jsoup.Connection reqq = org.jsoup.Jsoup.connect("https://www.google.com/search?q=" + searchTerm + "&gbv=1&tbm=nws&start=" + page
                                + "&tbs=sbd:1&hl=" + Locale.getDefault().getLanguage());
                        reqq.userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36");
                        // Each page fetch may wait up to 20000 ms before it throws a timeout.
                        reqq.timeout(20000);

                        for (org.jsoup.nodes.Element el : reqq.get().select("a")) {
                            // Jsoup's select also matches the element itself, so for an anchor
                            // this first match is el.
                            org.jsoup.nodes.Element link = el.select("a").get(0);
                            // Only links with a headline are news results.
                            if (link.select("h3").size() > 0) {
                                // Drops the /url?q= redirect prefix so that the target address
                                // starts the string.
                                String url = link.select("a").first().attr("href").replace("/url?q=", "");
                                String urlNoticia;
                                try {
                                    urlNoticia = url.split("&sa=U")[0];
                                } catch (Exception e) {
                                    urlNoticia = "https://google.com" + link.select("a").first().attr("href");
                                }

                                String titulo = el.select("a").get(0).select("h3").get(0).text();
                                // The first div's text also holds the headline, so the next line
                                // strips it out; for example, div text "Rates rise Daily Post"
                                // with title "Rates rise" leaves "Daily Post".
                                String fonte = el.select("a").get(0).select("div").get(0).text();
                                fonte = fonte.replace(titulo, "").trim();
                                // An anchor with an h3 but no span or div throws here, which sends
                                // the whole fetch to the catch and drops every result of this run.
                                String dataStr = link.select("span").get(0).text();

                                Noticia newNoticia = new Noticia();
                                newNoticia.setLink(urlNoticia);
                                newNoticia.setTitulo(titulo);
                                newNoticia.setFonte(fonte);

                                newNoticia.setDataString(dataStr);

                                // Results whose source is youtube, in any letter case, are left
                                // out.
                                if (newNoticia.getFonte() != null && !newNoticia.getFonte().trim().equalsIgnoreCase("youtube")) {
                                    noticias.add(newNoticia);
                                }
                            }
                        }

                    }

                    // Appends rather than replaces, so the count reported next includes items
                    // already in the list.
                    fragment.items.addAll(noticias);
                    System.out.println("Noticias HTML: " + fragment.items.size());
                    listener.resolve(fragment.items.size());

                } catch (Exception e) {
                    System.out.println("error html google: " + e.getMessage());
                    // Failures resolve with 0 instead of rejecting, so the listener still gets a
                    // count.
                    listener.resolve(0);
                }

                return;
        }
    }
}
