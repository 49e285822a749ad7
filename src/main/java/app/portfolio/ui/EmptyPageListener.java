package app.portfolio.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Simple empty ViewPager page change listener
 */
public final class EmptyPageListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * All three overrides are empty, so registering an instance on a pager adds no behaviour for
     * any callback.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Intentionally empty - no scroll events are handled
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Intentionally empty - no scroll state changes are handled
    }

    @Override
    public void onPageSelected(int position) {
        // Intentionally empty - no page selection events are handled
    }
}
