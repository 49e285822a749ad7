package news;

import android.content.ComponentCallbacks;
import android.content.Intent;

import app.clicklisteners.ApiClient;

import com.quatetia.appinvest.AppGlobal.Entidades.Noticia;
import com.google.android.gms.tasks.TaskCompletionSource;

import h6.i_2;

import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.nodes.h_2;

/**
 * Runs on a plain new thread. kind 0 scrapes two result pages for a query and reports the count
 * through ApiClient. Any other kind passes an Intent to an i_2 handler.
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
            case 0: {
                NewsFragment fragment = (NewsFragment) owner;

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

                        // query goes into the URL as given. searchNews has stripped accents and
                        // turned spaces into %20, but other characters are not encoded.
                        x7.d_2 request =
                                w7.d_2.a("https://www.google.com/search?q=" + query + "&gbv=1&tbm=nws&start=" + str + "&tbs=sbd:1&hl=" + Locale.getDefault().getLanguage());


                        request.m(
                                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36");


                        request.l(20000);

                        for (h_2 element : request.e().N("a")) {
                            // Only anchors holding an h3 count as results. If such an anchor lacks
                            // a div or span, get(0) throws and the outer catch reports 0 for the
                            // whole run.
                            h_2 extract = element.N("a").get(0);
                            if (extract.N("h3").size() > 0) {
                                String replace = extract.N("a").a().c("href").replace("/url?q=", "");
                                String source;
                                try {

                                    str = replace.split("&sa=U")[0];

                                } catch (Exception e) {
                                    str = "https://google.com" + extract.N("a").a().c("href");
                                }


                                String title = element.N("a").get(0).N("h3").get(0).T();
                                // The source name is the div text with the title removed.
                                String replace2 = element.N("a").get(0).N("div").get(0).T().replace(title, "");
                                source = replace2.trim();

                                String dateText = extract.N("span").get(0).T();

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
                    fragment.newsList.addAll(newsList); // NewsFragment.newsList


                    System.out.println("Noticias HTML: " + fragment.newsList.size());


                    apiClient.complete(fragment.newsList.size());


                } catch (Exception ex) {
                    System.out.println("error html google: " + ex.getMessage());


                    // Any failure reports 0, which sends MultiActionCallback on to the feed.
                    apiClient.complete(0);
                }
                break;
            }
            default: {
                i_2 intentHandler = (i_2) owner;
                Intent intent = (Intent) first;
                TaskCompletionSource s = (TaskCompletionSource) second;

                intentHandler.getClass();
                try {
                    intentHandler.c(intent);
                } finally {
                    s.setResult(null);
                }


            }
        }


    }


    public NewsFetchTask(ComponentCallbacks owner, Object first, Object second, int kind) {


        this.kind = kind;

        this.owner = owner;

        this.first = first;
        this.second = second;


    }


}
