/*
 * Hosts the quotes screen: a toolbar and a tabbed ViewPager holding nine quote fragments, created
 * fresh on each onCreateView. The pager sits in a static field so ToolbarCallback can switch it to
 * page 0, the search tab. Any pager drag clears a stored preference flag, and onDestroyView
 * releases the static reference.
 */
package app.quotes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import app.screens.TabsPagerAdapter;
import app.util.PreferenceStore;

public class MainPagerHolder extends Fragment {	
	public CommoditiesFragment commoditiesFragment;
	public TreasuryFragment treasuryFragment;
	public CambioFragment cambioFragment;
	public PopularFragment popularFragment;
	public IndicesPageFragment indicesFragment;
	public SearchFragment buscarFragment;
	public IndicesFuturesFragment indicesFuturesFragment;
	public CurrencyFuturesFragment currencyFuturesFragment;
	public OtherFuturesFragment otherFuturesFragment;
	public View rootView;
	/**
	 * Static so ToolbarCallback can reach it without a fragment reference; it holds the pager of
	 * the view that set it last.
	 */
	public static ViewPager pager;
	public TabLayout tabLayout;
    
	public TabsPagerAdapter tabAdapter;
	public PreferenceStore prefs;
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// toolbar
		rootView = 	inflater.inflate(R.layout.global_fragment_cotacoes, container, false);
		Toolbar toolbar = rootView.findViewById(R.id.toolbar);
		toolbar.setTitle(getContext().getString(R.string.cotacoes));
		toolbar.setOnMenuItemClickListener(new ToolbarCallback(0));
		prefs = new PreferenceStore(getActivity());
		
		// fragment pager
		pager = rootView.findViewById(R.id.viewPager);
		// The pager restores no state of its own, so a recreated view starts on the page set
		// below.
		pager.setSaveEnabled(false);
		// With nine pages and a limit of 10, all pages stay created, so each tab builds its view
		// and starts its load once instead of being rebuilt while swiping.
		pager.setOffscreenPageLimit(10);
		tabLayout = rootView.findViewById(R.id.tabLayout);
		
		// adapter
		tabAdapter = new TabsPagerAdapter(getChildFragmentManager());
		indicesFragment = new IndicesPageFragment();
		popularFragment = new PopularFragment();
		commoditiesFragment = new CommoditiesFragment();
		cambioFragment = new CambioFragment();
		buscarFragment = new SearchFragment();
		treasuryFragment = new TreasuryFragment();
		otherFuturesFragment = new OtherFuturesFragment();
		currencyFuturesFragment = new CurrencyFuturesFragment();
		indicesFuturesFragment = new IndicesFuturesFragment();

		// Tab positions follow the order of addFragment calls; search is added first, so it is
		// position 0, which setCurrentItem(0) and ToolbarCallback both rely on.
		tabAdapter.addFragment(buscarFragment, getString(R.string.buscar));
		
		BottomNavigationView nav = GlobalMainActivity.bottomNavigation;
		tabAdapter.addFragment(indicesFragment, getString(R.string.indices));
		tabAdapter.addFragment(indicesFuturesFragment, getString(R.string.indices_futures));
		tabAdapter.addFragment(popularFragment, getString(R.string.popular));
		tabAdapter.addFragment(commoditiesFragment, getString(R.string.commodities));
		tabAdapter.addFragment(cambioFragment, getString(R.string.cambio));
		tabAdapter.addFragment(treasuryFragment, getString(R.string.us_treasury));
		tabAdapter.addFragment(currencyFuturesFragment, getString(R.string.currency_futures));
		tabAdapter.addFragment(otherFuturesFragment, getString(R.string.other_futures));
		
		
		pager.setAdapter(tabAdapter);
    	pager.setCurrentItem(0);
    	pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// 0 is ViewPager.SCROLL_STATE_IDLE, so dragging or settling clears the
				// "abrirModalCarteiraNosDetalhes" preference.
				if(state != 0) {
					prefs.putBoolean("abrirModalCarteiraNosDetalhes", false);
				}
				
			}
				    	
        });
    	// Called after the adapter is set so the tabs take their titles from it.
    	tabLayout.setupWithViewPager(pager);

    	return rootView;
    }

	@Override
	public void onDestroyView() {
		// Cleared only when the static field still holds this view's pager, so a pager set by a
		// newer instance is not dropped.
		if (pager == rootView.findViewById(R.id.viewPager)) {
			pager = null;
		}
		super.onDestroyView();
	}
}
