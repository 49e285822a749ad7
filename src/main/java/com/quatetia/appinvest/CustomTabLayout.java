/*
 * A TabLayout that picks fixed mode when all tabs fit the measured width and scrollable mode
 * otherwise. It also remembers the selected tab across removeAllTabs.
 */
package com.quatetia.appinvest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {

    /**
     * Remains -1 until removeAllTabs records a position; it is returned only while no tab is
     * selected.
     */
    public int lastSelectedTab = -1;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getSelectedTabPosition() {
        // After removeAllTabs the superclass reports -1, so the position saved before removal is
        // returned instead. For example, if tab 1 was selected and all tabs are removed, this
        // still returns 1.
        int position = super.getSelectedTabPosition();
        if (position == -1) {
            position = lastSelectedTab;
        }
        return position;
    }

    @Override
    public final void removeAllTabs() {
        lastSelectedTab = getSelectedTabPosition();
        super.removeAllTabs();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no tabs there is nothing to sum, so the current mode is kept.
        if (getTabCount() == 0) {
            return;
        }
        try {
            // Assumes the first child holds one view per tab. On any error the trace is printed
            // and the current mode is kept.
            // Tabs are measured in scrollable mode so that their natural widths are summed.
            if (getTabMode() != TabLayout.MODE_SCROLLABLE) {
                setTabMode(TabLayout.MODE_SCROLLABLE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            ViewGroup vg = (ViewGroup) getChildAt(0);
            int totalWidth = 0;
            for (int i = 0; i < vg.getChildCount(); i++) {
                totalWidth += vg.getChildAt(i).getMeasuredWidth();
            }
            // For example, tabs of 120, 150 and 130 px total 400; in a 480 px layout they switch
            // to fixed mode and are measured again, but in a 380 px layout they stay scrollable.
            if (totalWidth <= getMeasuredWidth()) {
                setTabMode(TabLayout.MODE_FIXED);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
