/*
 * Runs the host's fetchQuotes on a separate thread, keeping network calls off the UI thread and
 * printing any exception.
 */
package app.wallet;

public final class CarteiraLoaderThread extends Thread {
    public final CarteiraDialogHost host;

    public CarteiraLoaderThread(CarteiraDialogHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            host.fetchQuotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
