/*
 * Scrapes the first two pages of news search results for the fragment's search text on its own
 * thread, then replaces the fragment's news list with the results on the UI thread. Requests carry
 * the cookie string that ConsentWebViewClient stored in fragment.cookies, if there is one. If
 * nothing is found it shows the empty message, and on an error it posts TaskRunnable(4) to the
 * activity. At the end it clears fragment.reloadScheduled so that the consent client can schedule
 * another run.
 */
package news;

import android.view.View;

import app.clicklisteners.TaskRunnable;
import app.money.MoneyFormatter;

import com.quatetia.appinvest.AppGlobal.Entidades.Noticia;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public final class GoogleNewsThread extends Thread {

    public final NewsFragment fragment;

    public GoogleNewsThread(NewsFragment fragment) {
        super();

        this.fragment = fragment;
    }

    /**
     * Used only as the index of the stored cookie string in fragment.cookies.
     */
    public static final int START_PAGE = 0;

    @Override
    public final void run() {


        int i2;

        String str;

        try {

            ArrayList<Noticia> newsList = new ArrayList<>();

            // Same cleanup as NewsFragment.searchNews, so both paths send the same query.
            String textToSearch =
                    Normalizer.normalize(fragment.searchInput.getText().toString(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").trim().replace("+", "%2B").replaceAll(" ", "%20");
            if (textToSearch.equals("")) {
                // An empty box searches the locale's default index instead.
                textToSearch = MoneyFormatter.defaultIndexFor(Locale.getDefault());
            }

            // Two pages are fetched, at start offsets 0 and 10.
            for (i2 = 0; i2 <= 1; i2++) {
                str = "0";
                if (i2 == 1) {
                    str = "10";
                }


                // "&" and "#" are encoded before the query goes into the URL, as in NewsFetchTask.
                Connection request =
                        Jsoup.connect("https://www.google.com/search?q=" + textToSearch.replace("&", "%26").replace("#", "%23") + "&gbv=1&tbm=nws&start=" + str + "&tbs=sbd:1&hl=" + Locale.getDefault().getLanguage());


                request.userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36");


                // A page that takes longer than 20 s throws and ends in the catch below, which
                // leaves the old list in place.
                request.timeout(20000);


                String cookie = "";
                try {

                    // Before any cookie has been stored the list is empty, so get throws and
                    // cookie stays empty, and no Cookie header is sent.
                    cookie = (String) fragment.cookies.get(START_PAGE);

                } catch (Exception e) {
                }

                if (!cookie.isEmpty())
                    request.header("Cookie", cookie);

                for (Element element : request.get().getElementsByTag("a")) {

                    Element extract = element.getElementsByTag("a").get(0);
                    if (extract.getElementsByTag("h3").size() > 0) {
                        // An anchor without a div or span is skipped, as in NewsFetchTask.
                        if (extract.getElementsByTag("div").isEmpty() || extract.getElementsByTag("span").isEmpty()) {
                            continue;
                        }
                        String replace = extract.getElementsByTag("a").first().attr("href").replace("/url?q=", "");
                        String str3;
                        try {

                            // Strips the redirect wrapper, e.g. an href of "/url?q=X&sa=U&ved=Y"
                            // gives "X"; without "&sa=U" the whole remainder is kept.
                            str = replace.split("&sa=U")[0];

                        } catch (Exception e) {
                            str3 = extract.getElementsByTag("a").first().attr("href");
                            str = "https://google.com" + str3;
                        }

                        str3 = element.getElementsByTag("a").get(0).getElementsByTag("h3").get(0).text();
                        // The source is the div text with the title removed, e.g. "Title Source"
                        // gives "Source".
                        String replace2 = element.getElementsByTag("a").get(0).getElementsByTag("div").get(0).text().replace(str3, "");
                        String trim = replace2.trim();

                        String dateText = extract.getElementsByTag("span").get(0).text();

                        Noticia noticia = new Noticia();
                        noticia.setLink(str);
                        noticia.setTitulo(str3);
                        noticia.setFonte(trim);
                        noticia.setDataString(dateText);
                        // Items whose source is "youtube", in any letter case, are left out.
                        if (noticia.getFonte() != null && !noticia.getFonte().trim().equalsIgnoreCase("youtube")) {
                            newsList.add(noticia);
                        }

                    }

                }


            }


            // Reached only after both pages succeed, so a failed run leaves the previous list in
            // place.
            // The list is the adapter's and the views are the screen's, so both change on the UI
            // thread. A fragment no longer in its activity throws here, and the catch returns.
            fragment.requireActivity().runOnUiThread(() -> {
                fragment.newsList.clear(); // NewsFragment.newsList
                fragment.newsList.addAll(newsList); // NewsFragment.newsList


                if (!fragment.newsList.isEmpty()) {


                    fragment.updateNewsList();

                } else {

                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.emptyText.setVisibility(View.VISIBLE);

                    fragment.contentLayout.setVisibility(View.GONE);

                }
            });

        } catch (Exception ex) {
            System.out.println("error html google: " + ex.getMessage());

            android.app.Activity activity = fragment.getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Skipped when the activity is gone or finishing, since there is then no screen to
            // report to.
            activity.runOnUiThread(new TaskRunnable(4, this, ex));
        }


        // Cleared so that the next finished page in the consent WebView can schedule a reload
        // again.
        fragment.reloadScheduled = false;


    }


}
