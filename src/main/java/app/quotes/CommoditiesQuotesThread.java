/*
 * Runs the commodities fragment's loadCommodityQuotes off the main thread; any exception it throws
 * is printed and ends the thread.
 */
package app.quotes;

public final class CommoditiesQuotesThread extends Thread {

    public final CommoditiesFragment context;

    public CommoditiesQuotesThread(CommoditiesFragment progressFragment) {
        this.context = progressFragment;
    }

    @Override
    public final void run() {
        try {
            this.context.loadCommodityQuotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
