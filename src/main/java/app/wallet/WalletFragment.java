/*
 * Builds the wallet screen: a two-page ViewPager that holds the wallet list fragment and the
 * favourites fragment, each with its own toolbar, search view and add action. Each keystroke in a
 * search view filters the adapter of the matching page. Swiping between pages swaps which toolbar
 * is visible. The pager is also kept in a static field for other classes and released in
 * onDestroyView.
 */
package app.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.money.ItemMostrarAdapter;
import app.money.ItemMostrarFilter;
import app.screens.TabsPagerAdapter;
import app.util.PreferenceStore;

import com.quatetia.appinvest.R;
import com.google.android.material.tabs.TabLayout;

public class WalletFragment extends Fragment {

    public TabsPagerAdapter pagerAdapter;
    /**
     * Static, so it holds the pager of the most recently created view until that view is
     * destroyed. FavoritesAddMenuListener reads it through the class, not through an instance.
     */
    public static ViewPager viewPager;

    public View rootView;

    public TabLayout tabLayout;

    /**
     * Both page fragments are created fresh in every onCreateView and handed to the pager adapter;
     * the search listeners read their adapters only when a query arrives.
     */
    public FavoritesFragment favoritesFragment;
    public CarteiraDialogHost walletListFragment;

    public MenuItem walletSearchItem;
    public MenuItem favoritesSearchItem;
    public MenuItem favoritesAddItem;
    public MenuItem walletAddItem;

    public Toolbar walletToolbar;
    public androidx.appcompat.widget.SearchView walletSearchView;
    public Toolbar favoritesToolbar;
    public SearchView favoritesSearchView;

    public PreferenceStore preferences;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.global_fragment_carteira, container, false);
        rootView = inflatedView;
        setHasOptionsMenu(true);

        // Set before the menu listeners are attached, because PortfolioDetailsMenuListener reads
        // preferences from this fragment when clicked.
        this.preferences = new PreferenceStore(getActivity());

        walletToolbar = inflatedView.findViewById(R.id.toolbarCarteira);
        favoritesToolbar = inflatedView.findViewById(R.id.toolbarFavoritos);

        favoritesFragment = new FavoritesFragment();
        walletListFragment = new CarteiraDialogHost();

        walletToolbar.setTitle(R.string.carteira);
        // Both toolbars inflate the same menu resource and title, so each has its own
        // action_search and action_add items that are wired separately.
        walletToolbar.inflateMenu(R.menu.global_menu_carteira);

        walletSearchItem = walletToolbar.getMenu().findItem(R.id.action_search);
        walletAddItem = walletToolbar.getMenu().findItem(R.id.action_add);

        walletAddItem.setOnMenuItemClickListener(new PortfolioDetailsMenuListener(this));
        walletSearchView = (SearchView) walletSearchItem.getActionView();
        // Integer.MAX_VALUE lifts the search view's default width cap, so the expanded field can
        // span the toolbar.
        walletSearchView.setMaxWidth(Integer.MAX_VALUE);

        walletSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView apply its default submit handling; filtering has
                // already happened as the text changed.
                return false;
            }

            @Override
            public final boolean onQueryTextChange(String query) {
                // The adapter is read on each change, so the list fragment's current adapter is
                // used even if it was replaced after this listener was set.
                WalletAdapter adapter = walletListFragment.adapter;
                new WalletFilter(adapter).filter(query);
                return true;
            }
        });

        walletSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public final boolean onMenuItemActionCollapse(MenuItem item) {

                WalletFragment f = WalletFragment.this;

                // Collapsing shows emptyLayout again and expanding hides it; returning true lets
                // the action view expand or collapse.
                f.walletListFragment.emptyLayout.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public final boolean onMenuItemActionExpand(MenuItem item) {

                WalletFragment f = WalletFragment.this;

                f.walletListFragment.emptyLayout.setVisibility(View.GONE);
                return true;
            }
        });

        favoritesToolbar.setTitle(R.string.carteira);
        favoritesToolbar.inflateMenu(R.menu.global_menu_carteira);

        favoritesSearchItem = favoritesToolbar.getMenu().findItem(R.id.action_search);
        favoritesAddItem = favoritesToolbar.getMenu().findItem(R.id.action_add);

        favoritesAddItem.setOnMenuItemClickListener(new FavoritesAddMenuListener(this));
        favoritesSearchView = (SearchView) favoritesSearchItem.getActionView();
        favoritesSearchView.setMaxWidth(Integer.MAX_VALUE);

        favoritesSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public final boolean onQueryTextChange(String query) {
                ItemMostrarAdapter adapter = favoritesFragment.adapter;
                // Favourites use their own filter class on ItemMostrarAdapter, separate from
                // WalletFilter.
                new ItemMostrarFilter(adapter).filter(query);
                return true;
            }
        });

        viewPager = inflatedView.findViewById(R.id.viewPager);
        // Turns off saving and restoring the pager's own state, so a rebuilt view starts on the
        // adapter's first page.
        viewPager.setSaveEnabled(false);
        // A limit of 10 is more than the two pages, so both page fragments stay created while the
        // other page is shown.
        viewPager.setOffscreenPageLimit(10);

        tabLayout = inflatedView.findViewById(R.id.tabLayout);

        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(walletListFragment, getString(R.string.minha_carteira));
        pagerAdapter.addFragment(favoritesFragment, getString(R.string.favoritos));

        viewPager.setAdapter(pagerAdapter);

        // Only the toolbar of the selected page is shown
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public final void onPageScrollStateChanged(int state) {

            }

            @Override
            public final void onPageSelected(int position) {

                WalletFragment f = WalletFragment.this;

                // Positions follow the order of the addFragment calls: 0 is the wallet list and 1
                // is the favourites.
                if (position == 0) {
                    f.walletToolbar.setVisibility(View.VISIBLE);
                    f.favoritesToolbar.setVisibility(View.GONE);
                } else if (position == 1) {
                    f.walletToolbar.setVisibility(View.GONE);
                    f.favoritesToolbar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Called after setAdapter so the tabs take their titles from the pager adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        return inflatedView;
    }

    @Override
    public void onDestroyView() {
        // Clears the static pager only when it is still this view's pager; a newer instance may
        // have replaced it, and that pager must stay.
        if (rootView != null && viewPager == rootView.findViewById(R.id.viewPager)) {
            viewPager = null;
        }
        super.onDestroyView();
    }
}
