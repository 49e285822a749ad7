package app.quotes;

public final class LoadingCountdownB extends Thread {
    public final LoadingFragmentB fragment;

    public LoadingCountdownB(LoadingFragmentB fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Any exception from loadFutures is printed here, so the thread ends quietly.
        try {
            this.fragment.loadFutures();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
