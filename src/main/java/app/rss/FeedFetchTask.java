package app.rss;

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
            fetcher.callback.onSuccess(f2.get());
        } catch(Exception e) {
            // Also reached when onSuccess itself throws; task errors arrive wrapped in
            // ExecutionException.
            fetcher.callback.onFailure(e);
        } finally {
            fetcher.service.shutdown();
        }
    }
}
