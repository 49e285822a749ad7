/*
 * Page-change listener whose three callbacks are all empty, so adding it to a ViewPager changes
 * nothing on page events.
 */
package com.quatetia.appinvest;

import androidx.viewpager.widget.ViewPager;

/**
 * AcoesActivity adds a new instance each time onAssetListLoaded fills the search tab.
 */
public final class TabPageListener extends ViewPager.SimpleOnPageChangeListener {

    @Override // androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener
    public final void onPageSelected(int position) {
    }
}
