package app.quotes;

/**
 * Calls target.loadQuotes() once on its own thread. Exceptions are printed, not rethrown.
 */
public final class CountdownTimer extends Thread {
    public final ProgressCountdownFragment target;

    public CountdownTimer(ProgressCountdownFragment target) {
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
