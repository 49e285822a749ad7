package app.quote.charts;

/**
 * Index 0 expects a NewsFragment target. Any other index does nothing (it held a Firebase
 * Installations callback of the library, which the app never posts).
 */
public final class ActionRunnable implements Runnable {
    public final int index;
    public final Object target;
    public final boolean hasNews;

    @Override
    public final void run() {
        switch (this.index) {
            case 0: {
                final NewsFragment newsActivity = (NewsFragment)this.target;
                // Only a true flag loads the page; false leaves the WebView as it is.
                if (this.hasNews) {
                    newsActivity.webView.loadUrl("https://www.google.com/");
                } else {
                    int defaultValue = NewsFragment.DEFAULT_VALUE;
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    public ActionRunnable(final Object target, final boolean hasNews, final int index) {
        this.index = index;
        this.target = target;
        this.hasNews = hasNews;
    }
}
