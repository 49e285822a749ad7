package app.quotes;

public final class LoadingCountdownD extends Thread {

    public final LoadingFragmentD fragment;

    public LoadingCountdownD(LoadingFragmentD fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // Runs the load off the main thread. An exception escaping it ends the thread
            // silently.
            fragment.loadQuotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
