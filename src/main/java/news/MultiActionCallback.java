package news;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.clicklisteners.ApiClient;
import app.input.DispatchListener;
import app.quote.charts.DetailActionListener;
import app.quote.charts.DetailNewsFragment;
import app.quote.charts.NewsCallback;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import h6.i_2;
import j3.s_2;
import p3.j_2;
import q3.o_2;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * One object serves several callback interfaces. kind picks the branch and fixes the types target
 * and argument are cast to. A mismatched kind throws ClassCastException at the first cast.
 */
public final class MultiActionCallback implements ApiClient.ApiCallback, OnCompleteListener, r3.b_2.a_2, o_2.a_2 {

    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void onComplete(Task task) {


        // kind 3 expects a GlobalMainActivity target and an f5.f_2 argument. Any other kind
        // expects an i_2 target and an Intent argument.
        switch (kind) {
            case 3: {
                Activity activity = (GlobalMainActivity) target;

                f5.f_2 reviewManager = (f5.f_2) argument;


                if (task.isSuccessful()) {
                    System.out.println("debug avaliacao api google SUCESSO - EXIBICAO");

                    f5.b_2 reviewInfo =
                            ((f5.b_2) task.getResult());

                    Task flowTask;
                    // When b() holds, no dialog is started and the flow completes at once with
                    // null, so the DispatchListener still runs.
                    if (reviewInfo.b()) {
                        flowTask = Tasks.forResult(null);
                    } else {
                        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", reviewInfo.a());
                        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());

                        // The completion source travels to the dialog activity inside the result
                        // receiver. flowTask completes when that receiver is fed, not when
                        // startActivity returns.
                        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                        intent.putExtra("result_receiver", new f5.e(reviewManager.b, taskCompletionSource));
                        activity.startActivity(intent);
                        flowTask = taskCompletionSource.getTask();
                    }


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
                i_2 intentHandler = (i_2) target;
                Intent arg = (Intent) argument;

                intentHandler.a(arg);


                break;
            }
        }
    }


    @Override
    public final Boolean onSuccess(Object result) {

        int i;


        // kind 0 expects a NewsFragment, kind 1 a DetalhesActivity and any other kind a
        // DetailNewsFragment. result is an Integer count for the news branches and a List for kind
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


                // Feed URL is a configured prefix plus the query as given plus the device
                // language, e.g. "acao%20vale" in Portuguese gives prefix + "acao%20vale&hl=pt".
                String str = newsFragment.config.getValue("O8dfoH7Od90") + string + "&hl=" + Locale.getDefault().getLanguage();


                o6.f_2 rssClient = new o6.f_2();
                rssClient.a = new RssNewsCallback(newsFragment);

                // Each call creates a new single-thread executor. The parsed feed comes back
                // through RssNewsCallback.
                Executors.newSingleThreadExecutor().submit(new o6.e(rssClient, str));


                return Boolean.TRUE;
            }
            case 1: {

                DetalhesActivity current = (DetalhesActivity) target;
                String string = (String) argument;


                // result must be a list whose first element is itself a list. An empty result
                // throws IndexOutOfBoundsException.
                current.resultList = (List) ((List) result).get(0);


                String str = "1mo";


                (current.loadHistory(current, string, str, "max", null, null)).addCallback(new DetailActionListener(current));

                return Boolean.TRUE;
            }
            default: {

                DetailNewsFragment detailFragment = (DetailNewsFragment) target;
                detailFragment.getClass();

                String query = (String) argument; // param textToSearch

                DetailNewsFragment newsFragment = detailFragment;
                String string = query;


                i = DetailNewsFragment.DEFAULT_VALUE;
                if (((Integer) result).intValue() > 0) {
                    newsFragment.updateNewsList();
                    return Boolean.TRUE;
                }


                String str = newsFragment.config.getValue("O8dfoH7Od90") + string + "&hl=" + Locale.getDefault().getLanguage();

                o6.f_2 rssClient = new o6.f_2();

                rssClient.a = new NewsCallback(newsFragment);


                Executors.newSingleThreadExecutor().submit(new o6.e(rssClient, str));

                return Boolean.TRUE;
            }
        }
    }


    @Override
    public final Object execute() {
        j_2 executor = (j_2) target;
        s_2 eventContext = (s_2) argument;

        return executor.c.D(eventContext);
    }

    @Override
    public final Object apply(Object db) {

        o_2 eventStore = ((o_2) target);
        s_2 eventContext = ((s_2) argument);
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) db;


        eventStore.getClass();


        // A null id from F ends with false before the events table is queried.
        Long idEvent = o_2.F(sQLiteDatabase, eventContext);
        if (idEvent == null) {
            return Boolean.FALSE;
        }


        // LIMIT 1 makes this an existence check. The cursor and a c6.f_2(5) go to R, whose result
        // is returned as-is.
        Cursor cursor = eventStore.E().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{idEvent.toString()});
        Boolean hasEvents = (Boolean) o_2.R(cursor,
                new c6.f_2(5));


        return hasEvents;

    }


    /**
     * kind selects the branch in onComplete and onSuccess. execute and apply ignore it.
     */
    public MultiActionCallback(int i, Object target, Object extra) {

        this.kind = i;
        this.target = target;
        this.argument = extra;

    }


}
