package app.quotes;

public final class ProgressTimer extends Thread {

    public final ProgressFragment context;

    public ProgressTimer(ProgressFragment progressFragment) {
        this.context = progressFragment;
    }

    /**
     * Runs the load on this background thread. Exceptions are printed, not rethrown.
     */
    @Override
    public final void run() {
        try {
            this.context.loadCommodityQuotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
