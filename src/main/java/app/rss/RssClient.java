/*
 * Shared state for a feed load: the executor the fetch task installs on each run, and the callback
 * it reports to.
 */
package app.rss;

import java.util.concurrent.ExecutorService;

public final class RssClient {
    public ExecutorService service;
    public FeedCallback callback;

    public RssClient()
    {
    }

}
