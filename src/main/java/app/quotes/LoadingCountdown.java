package app.quotes;

public final class LoadingCountdown extends Thread {

    public final LoadingTimerFragment fragment;

    public LoadingCountdown(LoadingTimerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // Runs the blocking network load off the main thread. An exception escaping it ends
            // the thread with no UI update.
            fragment.loadQuotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
