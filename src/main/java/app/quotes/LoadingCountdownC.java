package app.quotes;

public final class LoadingCountdownC extends Thread {
    public final DataFragment fragment;

    public LoadingCountdownC(DataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Any exception from fetchQuotes is printed here, so the thread ends quietly.
        try {
            this.fragment.fetchQuotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
