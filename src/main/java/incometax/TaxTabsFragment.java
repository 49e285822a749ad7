/*
 * Shows two tabs, income tax and profit and loss, in a view pager linked to a custom tab layout.
 * The pager is published through a static field so other code can reach it. When the view is
 * destroyed, that field is cleared only if it still holds this view's pager.
 */
package incometax;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.screens.TabsPagerAdapter;
import com.quatetia.appinvest.CustomTabLayout;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class TaxTabsFragment extends Fragment {
    public static ViewPager viewPager;
    public View rootView;
    public TabsPagerAdapter tabsPagerAdapter;
    public CustomTabLayout tabLayout;
    public IncomeTaxFragment taxFragment;
    public IncomeTaxSalesFragment profitFragment;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_abas_premium, viewGroup, false);
        PreferenceManager.getDefaultSharedPreferences(getContext());
        this.rootView = view;
        ViewPager viewPager2 = view.findViewById(R.id.viewPager);
        viewPager = viewPager2;
        // The pager neither saves nor restores its own state, so a recreated view starts again at
        // the first tab.
        viewPager2.setSaveEnabled(false);
        // A limit of ten is above the two pages added, so both stay alive while offscreen.
        viewPager.setOffscreenPageLimit(10);
        this.tabLayout = view.findViewById(R.id.tabLayout);
        // Using the child fragment manager makes the tab fragments belong to this fragment and go
        // with it.
        this.tabsPagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        new DailySummaryFragment();
        this.profitFragment = new IncomeTaxSalesFragment();
        this.taxFragment = new IncomeTaxFragment();
        new PremiumFragment();
        this.tabsPagerAdapter.addFragment(this.taxFragment, "Imposto de Renda");
        this.tabsPagerAdapter.addFragment(this.profitFragment, "Lucro e Prejuízo");
        viewPager.setAdapter(this.tabsPagerAdapter);
        this.tabLayout.setupWithViewPager(viewPager);
        BottomNavigationView bottomNavigationView = MenuInferiorActivity.bottomNavigation;
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Comparing against this view's own pager means a newer instance that has already replaced
        // the static field is not cleared.
        if (this.rootView != null && viewPager == this.rootView.findViewById(R.id.viewPager)) {
            viewPager = null;
        }
        super.onDestroyView();
    }
}
