/*
 * Runnable meant for the UI thread. Action 0 attaches an AdLayoutListener to the ad layout's view
 * tree. Any other action hides the loading view and shows the chart area; ApiLoadTask posts this
 * on failure or on empty data.
 */
package app.comparison;

import android.view.View;

public final class DelayedInitTask implements Runnable {

    public final int action;
    public final ComparisonFragment fragment;

    public DelayedInitTask(ComparisonFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                fragment.adLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(fragment));
                break;
            default:
                fragment.layoutLoading.setVisibility(View.GONE);
                fragment.layoutCharts.setVisibility(View.VISIBLE);
                break;
        }
    }

}
