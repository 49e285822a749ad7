package app.portfolio.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Simple empty ViewPager page change listener
 */
public final class EmptyPageListener extends ViewPager.l_2 {
    /**
     * All three overrides are empty, so registering an instance on a pager adds no behaviour for
     * any callback.
     */
    @Override
    public void a(float positionOffset, int position) {
        // Intentionally empty - no scroll events are handled
    }

    @Override
    public void b(int state) {
        // Intentionally empty - no scroll state changes are handled
    }

    @Override
    public void c(int position) {
        // Intentionally empty - no page selection events are handled
    }
}
