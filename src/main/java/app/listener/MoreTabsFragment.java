/*
 * Builds the "Mais" screen by inflating its layout, titling the toolbar and binding a ViewPager to
 * the tab layout through a TabsPagerAdapter. The adapter holds the settings and subscription
 * pages, plus a premium page only while the "premium" preference is false. The pager goes into a
 * static field that PageClickListener reads to switch pages. onDestroyView clears that field only
 * if it still refers to this fragment's own pager.
 */
package app.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.screens.TabsPagerAdapter;
import com.quatetia.appinvest.CustomTabLayout;
import com.quatetia.appinvest.R;
import incometax.PremiumFragment;

/**
 * Hosts the tabs of the "Mais" screen. viewPager is static so PageClickListener can switch tabs
 * from outside; it keeps the pager from the most recently created view until that view is destroyed.
 */
public class MoreTabsFragment extends Fragment {
  public CustomTabLayout tabLayout;
  public static ViewPager viewPager;
  public View rootView;

  public TabsPagerAdapter tabsAdapter;
  public SettingsFragment generalFragment;
  public SubscriptionFragment subscriptionFragment;
  public PremiumFragment premiumFragment;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_abas_mais, container, false);

    Context context = getActivity();
    Context myContext = getContext();
    MoreTabsFragment.this.rootView = rootView;

    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    toolbar.setTitle("Mais");
    viewPager = rootView.findViewById(R.id.viewPager);
    // With state saving off, the pager does not restore its current page after recreation, so each
    // new view opens on the first tab.
    viewPager.setSaveEnabled(false);
    // Ten pages are kept alive on each side of the current one, which is more than the three tabs
    // this adapter can hold, so no tab page is destroyed while switching.
    viewPager.setOffscreenPageLimit(10);
    tabLayout = rootView.findViewById(R.id.tabLayout);

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

    // The child fragment manager makes the tab pages owned by this fragment and removed with it.
    tabsAdapter = new TabsPagerAdapter(getChildFragmentManager());

    generalFragment = new SettingsFragment();
    subscriptionFragment = new SubscriptionFragment();

    if (!generalFragment.isAdded())
      tabsAdapter.addFragment(generalFragment, "Geral");

    if (!subscriptionFragment.isAdded())
      tabsAdapter.addFragment(subscriptionFragment, "Assinatura");

    // When "premium" is false the tabs are Geral at index 0, Assinatura at 1 and Seja Premium at
    // 2. PageClickListener's setCurrentItem(2) reaches the premium page only in that case.
    if (!preferences.getBoolean("premium", false)) {
      premiumFragment = new PremiumFragment();
      if (!premiumFragment.isAdded())
        tabsAdapter.addFragment(premiumFragment, "Seja Premium");
    }

    viewPager.setAdapter(tabsAdapter);
    tabLayout.setupWithViewPager(viewPager);

    return rootView;
  }

  @Override
  public void onDestroyView() {
    // The identity check means that when an older instance's view is destroyed after a newer one
    // was created, the newer pager stays in the static field.
    if (rootView != null && viewPager == rootView.findViewById(R.id.viewPager))
      viewPager = null;
    super.onDestroyView();
  }
}
