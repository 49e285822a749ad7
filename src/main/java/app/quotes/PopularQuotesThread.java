/*
 * Runs the fragment's loadQuotes on its own thread. Any exception thrown there is printed and ends
 * the thread without reaching the default uncaught handler.
 */
package app.quotes;

public final class PopularQuotesThread extends Thread {

    public final PopularFragment fragment;

    public PopularQuotesThread(PopularFragment fragment) {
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
