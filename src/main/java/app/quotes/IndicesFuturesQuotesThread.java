/*
 * Background thread that runs IndicesFuturesFragment.loadFutures once and prints the stack trace
 * of any Exception it throws.
 */
package app.quotes;

public final class IndicesFuturesQuotesThread extends Thread {
    public final IndicesFuturesFragment fragment;

    public IndicesFuturesQuotesThread(IndicesFuturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            this.fragment.loadFutures();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
