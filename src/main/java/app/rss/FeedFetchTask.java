package app.rss;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class FeedFetchTask implements Runnable {

    public final RssClient fetcher;
    public final String    url;

    public FeedFetchTask(RssClient fetcher, String url) {
        this.fetcher = fetcher;
        this.url = url;
    }

    @Override
    public void run() {

        // Each run makes a new two-thread pool that replaces fetcher.service; the finally block
        // shuts it down even on failure.
        ExecutorService service = Executors.newFixedThreadPool(2);
        fetcher.service = service;

        Future<String> fi = fetcher.service.submit(new FeedFetcher(url));

        try {
            // Fetch first, then parse the fetched text
            String rssFeed = fi.get();
            Future<Channel> f2 = fetcher.service.submit(new FeedParser(rssFeed));
            Channel channel = f2.get();
            // The callbacks change the screen's list and views, so they run on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> fetcher.callback.onSuccess(channel));
        } catch(Exception e) {
            // Task errors arrive wrapped in ExecutionException.
            new Handler(Looper.getMainLooper()).post(() -> fetcher.callback.onFailure(e));
        } finally {
            fetcher.service.shutdown();
        }
    }
}
