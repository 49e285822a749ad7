/*
 * Outcome of a feed load: the parsed channel, or the exception that stopped it.
 */
package app.rss;

public interface FeedCallback {

    void  onSuccess(Channel channel);

    void  onFailure(Exception exception);
}
