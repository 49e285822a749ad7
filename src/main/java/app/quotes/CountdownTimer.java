package app.quotes;

/**
 * Calls target.loadQuotes() once on its own thread. Exceptions are printed, not rethrown.
 */
public final class CountdownTimer extends Thread {
    public final InvestFragment target;

    public CountdownTimer(InvestFragment target) {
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
