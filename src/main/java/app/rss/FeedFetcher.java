package app.rss;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the feed at url and returns its text. FeedFetchTask runs it on its pool.
 */
public final class FeedFetcher implements Callable<String> {

    public final String url;

    public FeedFetcher(String url) {
        this.url = url;
    }

    @Override
    public String call() throws Exception {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body() != null ? response.body().string() : "";
        }
    }
}
