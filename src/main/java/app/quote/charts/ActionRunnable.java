package app.quote.charts;

import com.quatetia.appinvest.app.installation.InstallationHandler;

/**
 * Index 0 expects a NewsFragment target, and any other index expects an InstallationHandler. A
 * mismatched target throws ClassCastException.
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
                final InstallationHandler installationHandler = (InstallationHandler)this.target;
                final boolean onNewInstallAction = this.hasNews;
                Object lock = InstallationHandler.lock;
                // The flag is passed through unchanged.
                installationHandler.handle(onNewInstallAction);
                return;
            }
        }
    }

    public ActionRunnable(final Object target, final boolean b, final int index) {
        this.index = index;
        this.target = target;
        this.hasNews = b;
    }
}
