package com.quatetia.appinvest;

import androidx.viewpager.widget.ViewPager;

/**
 * Page-change listener whose three callbacks do nothing. AcoesActivity registers it once the
 * search list is filled.
 */
public final class TabPageListener extends ViewPager.l_2 {

    @Override // androidx.viewpager.widget.ViewPager.l_2
    public final void a(float f, int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.l_2
    public final void b(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.l_2
    public final void c(int i) {
    }
}
