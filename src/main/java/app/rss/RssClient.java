package app.rss;

import jobs.c0_2;

import java.util.concurrent.ExecutorService;

/**
 * callback must be set before FeedFetchTask.run; service is replaced on each run.
 */
public final class RssClient {
    public ExecutorService service;
    public FeedCallback callback;

    public RssClient()
    {
        // The created object is not kept.
        new c0_2(null);
    }

}
