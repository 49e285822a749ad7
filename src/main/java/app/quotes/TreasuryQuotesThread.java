/*
 * Runs the fragment's loadQuotes on its own thread. Any exception thrown there is printed and ends
 * the thread without reaching the default uncaught handler.
 */
package app.quotes;

public final class TreasuryQuotesThread extends Thread {

    public final TreasuryFragment fragment;

    public TreasuryQuotesThread(TreasuryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.loadQuotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
