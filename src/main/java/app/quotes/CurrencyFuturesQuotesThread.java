/*
 * Runs CurrencyFuturesFragment.loadQuotes on its own thread and prints any exception so a failed
 * load stays inside the thread.
 */
package app.quotes;

public final class CurrencyFuturesQuotesThread extends Thread {
    public final CurrencyFuturesFragment target;

    public CurrencyFuturesQuotesThread(CurrencyFuturesFragment target) {
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            target.loadQuotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
