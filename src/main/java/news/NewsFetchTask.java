package news;

import android.content.ComponentCallbacks;
import android.os.Handler;
import android.os.Looper;

import app.clicklisteners.ApiClient;

import com.quatetia.appinvest.AppGlobal.Entidades.Noticia;

import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Runs on a plain new thread. kind 0 scrapes two result pages for a query into the news tab's
 * list (news.NewsFragment) and reports the count through ApiClient; kind 1 does the same for the
 * news tab of the asset details (app.quote.charts.NewsFragment). Any other kind does nothing.
 */
public final class NewsFetchTask implements Runnable {

    public final int kind;


    public final Object first;
    public final Object second;
    public final ComponentCallbacks owner;

    @Override
    public final void run() {

        int i;
        int i2;

        String str;

        switch (kind) {
            case 0:
            case 1: {
                // The list the results are appended to: the news tab's, or the details tab's.
                ArrayList targetList = kind == 0 ? ((NewsFragment) owner).newsList : ((app.quote.charts.NewsFragment) owner).items;

                String query = (String) first; // param text to search

                ApiClient apiClient = (ApiClient) second;




                i = NewsFragment.INITIAL_PAGE;
                try {

                    ArrayList<Noticia> newsList = new ArrayList<>();

                    // Two pages are fetched, at start offsets 0 and 10. Both land in one local
                    // list before the fragment's list is touched.
                    for (i2 = 0; i2 <= 1; i2++) {
                        str = "0";
                        if (i2 == 1) {
                            str = "10";
                        }

                        if (i2 == 2) {
                            str = "20";
                        }

                        // searchNews has stripped accents and turned spaces into %20; "&" and "#"
                        // are encoded here before query goes into the URL. A "+" stays, as it
                        // stands for a space in the default index and in the details tab's symbol.
                        Connection request =
                                Jsoup.connect("https://www.google.com/search?q=" + query.replace("&", "%26").replace("#", "%23") + "&gbv=1&tbm=nws&start=" + str + "&tbs=sbd:1&hl=" + Locale.getDefault().getLanguage());


                        request.userAgent(
                                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36");


                        request.timeout(20000);

                        for (Element element : request.get().getElementsByTag("a")) {
                            // Only anchors holding an h3 count as results. If such an anchor lacks
                            // a div or span, it is skipped.
                            Element extract = element.getElementsByTag("a").get(0);
                            if (extract.getElementsByTag("h3").size() > 0) {
                                if (extract.getElementsByTag("div").isEmpty() || extract.getElementsByTag("span").isEmpty()) {
                                    continue;
                                }
                                String replace = extract.getElementsByTag("a").first().attr("href").replace("/url?q=", "");
                                String source;
                                try {

                                    str = replace.split("&sa=U")[0];

                                } catch (Exception e) {
                                    str = "https://google.com" + extract.getElementsByTag("a").first().attr("href");
                                }


                                String title = element.getElementsByTag("a").get(0).getElementsByTag("h3").get(0).text();
                                // The source name is the div text with the title removed.
                                String replace2 = element.getElementsByTag("a").get(0).getElementsByTag("div").get(0).text().replace(title, "");
                                source = replace2.trim();

                                String dateText = extract.getElementsByTag("span").get(0).text();

                                Noticia noticia = new Noticia();
                                noticia.setLink(str);
                                noticia.setTitulo(title);
                                noticia.setFonte(source);
                                noticia.setDataString(dateText);
                                // Items whose source is "youtube", in any case, are dropped.
                                if (noticia.getFonte() != null && !noticia.getFonte().trim().equalsIgnoreCase("youtube")) {
                                    newsList.add(noticia);
                                }

                            }

                        }

                    }


                    // Appends rather than replaces. searchNews clears the list before starting
                    // this task.
                    // The list is the adapter's, so it changes on the main thread, and not at all
                    // once a newer search has cancelled this task's client.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (apiClient.isCancelled()) {
                            return;
                        }
                        targetList.addAll(newsList); // NewsFragment.newsList


                        System.out.println("Noticias HTML: " + targetList.size());


                        apiClient.resolve(targetList.size());
                    });


                } catch (Exception ex) {
                    System.out.println("error html google: " + ex.getMessage());


                    // Any failure reports 0, which sends MultiActionCallback on to the feed.
                    apiClient.resolve(0);
                }
                break;
            }
            default:
                break;
        }


    }


    public NewsFetchTask(ComponentCallbacks owner, Object first, Object second, int kind) {


        this.kind = kind;

        this.owner = owner;

        this.first = first;
        this.second = second;


    }


}
