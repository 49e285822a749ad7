package news;

import android.app.Activity;

import app.clicklisteners.ApiClient;
import app.input.DispatchListener;
import app.quote.charts.DetailActionListener;
import app.quote.charts.NewsCallback;
import app.rss.FeedFetchTask;
import app.rss.RssClient;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One object serves several callback interfaces. kind picks the branch and fixes the types target
 * and argument are cast to. A mismatched kind throws ClassCastException at the first cast.
 */
public final class MultiActionCallback implements ApiClient.ApiCallback, OnCompleteListener {

    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void onComplete(Task task) {


        // kind 3 expects a GlobalMainActivity target and a ReviewManager argument. Other kinds
        // do nothing here (the messaging branch of the library is not used by the app).
        switch (kind) {
            case 3: {
                Activity activity = (GlobalMainActivity) target;

                ReviewManager reviewManager = (ReviewManager) argument;


                if (task.isSuccessful()) {
                    System.out.println("debug avaliacao api google SUCESSO - EXIBICAO");

                    ReviewInfo reviewInfo =
                            ((ReviewInfo) task.getResult());

                    // The flow task completes when the review flow ends, whether or not Play
                    // showed a dialog, so the DispatchListener runs either way.
                    Task flowTask = reviewManager.launchReviewFlow(activity, reviewInfo);


                    flowTask.addOnCompleteListener(new DispatchListener(activity, 15));
                } else {
                    // A failure is only logged. There is no retry and no listener is attached.
                    if (task.getException() != null && task.getException().getMessage() != null) {
                        System.out.println("debug avaliacao api google ERROR: " + task.getException().getMessage());
                    } else {
                        System.out.println("debug avaliacao api google ERROR");
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }


    @Override
    public final Boolean onSuccess(Object result) {

        int i;


        // kind 0 expects a NewsFragment, kind 1 a DetalhesActivity and any other kind a
        // app.quote.charts.NewsFragment. result is an Integer count for the news branches and a List for kind
        // 1.
        switch (kind) {
            case 0: {
                NewsFragment fragment = (NewsFragment) target;
                NewsFragment newsFragment = fragment;
                String string = (String) argument; // param textToSearch



                i = NewsFragment.INITIAL_PAGE;
                // A positive count means the page scrape found items, so the list is shown and the
                // feed request is skipped. Zero, which is also what a failed scrape reports, falls
                // through to the feed.
                if (((Integer) result).intValue() > 0) {

                    newsFragment.updateNewsList();
                    return Boolean.TRUE;
                }


                // Feed URL is a configured prefix plus the query, with "&" and "#" encoded, plus the
                // device language, e.g. "acao%20vale" in Portuguese gives prefix + "acao%20vale&hl=pt".
                String str = newsFragment.config.getString("O8dfoH7Od90") + string.replace("&", "%26").replace("#", "%23") + "&hl=" + Locale.getDefault().getLanguage();


                RssClient rssClient = new RssClient();
                rssClient.callback = new RssNewsCallback(newsFragment);

                // Each call creates a new single-thread executor. The parsed feed comes back
                // through RssNewsCallback.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new FeedFetchTask(rssClient, str));
                executor.shutdown();


                return Boolean.TRUE;
            }
            case 1: {

                DetalhesActivity current = (DetalhesActivity) target;
                String string = (String) argument;


                // result must be a list whose first element is itself a list. An empty result
                // throws IndexOutOfBoundsException.
                current.cotacoesMensais = (List) ((List) result).get(0);


                String str = "1mo";


                (current.buscarCotacoes(current, string, str, "max", null, null)).setCallback(new DetailActionListener(current));

                return Boolean.TRUE;
            }
            default: {

                app.quote.charts.NewsFragment detailFragment = (app.quote.charts.NewsFragment) target;
                detailFragment.getClass();

                String query = (String) argument; // param textToSearch

                app.quote.charts.NewsFragment newsFragment = detailFragment;
                String string = query;


                i = app.quote.charts.NewsFragment.DEFAULT_VALUE;
                if (((Integer) result).intValue() > 0) {
                    newsFragment.showNews();
                    return Boolean.TRUE;
                }


                String str = newsFragment.loader.getString("O8dfoH7Od90") + string + "&hl=" + Locale.getDefault().getLanguage();

                RssClient rssClient = new RssClient();

                rssClient.callback = new NewsCallback(newsFragment);


                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new FeedFetchTask(rssClient, str));
                executor.shutdown();

                return Boolean.TRUE;
            }
        }
    }


    /**
     * kind selects the branch in onComplete and onSuccess.
     */
    public MultiActionCallback(int kind, Object target, Object extra) {

        this.kind = kind;
        this.target = target;
        this.argument = extra;

    }


}
