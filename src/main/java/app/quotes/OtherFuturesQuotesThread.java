/*
 * Background thread that runs OtherFuturesFragment.fetchQuotes once and prints the stack trace of
 * any Exception it throws.
 */
package app.quotes;

public final class OtherFuturesQuotesThread extends Thread {
    public final OtherFuturesFragment fragment;

    public OtherFuturesQuotesThread(OtherFuturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            this.fragment.fetchQuotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
