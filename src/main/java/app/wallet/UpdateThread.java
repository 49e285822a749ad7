/*
 * Once started, calls FavoritesFragment.refreshQuotes on this separate thread; any exception is
 * printed and the thread then ends.
 */
package app.wallet;

public final class UpdateThread extends Thread {

    public final FavoritesFragment fragment;

    public UpdateThread(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        FavoritesFragment f = fragment;
        try {
            f.refreshQuotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
