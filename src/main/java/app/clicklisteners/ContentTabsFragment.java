/*
 * Builds a toolbar screen whose ViewPager shows a news tab and a daily bulletin tab, each a child
 * fragment held by the pager adapter and kept in public fields.
 */
package app.clicklisteners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quatetia.appinvest.CustomTabLayout;
import com.quatetia.appinvest.R;

import app.screens.TabsPagerAdapter;
import incometax.DailySummaryFragment;
import news.NewsFragment;

public class ContentTabsFragment extends Fragment {

    public ViewPager viewPager;
    public CustomTabLayout tabLayout;
    public TabsPagerAdapter contentAdapter;

    public View rootView;

    public NewsFragment newsFragment;
    public DailySummaryFragment bulletinFragment;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_abas_conteudos, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("Notícias e conteúdos");
        viewPager = rootView.findViewById(R.id.viewPager);
        // The pager does not save or restore its own state, such as the current page, when the
        // view is recreated.
        viewPager.setSaveEnabled(false);
        // Keeps up to ten pages on each side alive, so both tabs stay created while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(10);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        contentAdapter = new TabsPagerAdapter(getChildFragmentManager());

        FeedFragment tabListaIndices = new FeedFragment();
        newsFragment = new NewsFragment();
        bulletinFragment = new DailySummaryFragment();

        // The order of the addFragment calls sets the tab order and the titles the tab layout
        // shows.
        contentAdapter.addFragment(newsFragment, "Notícias");
        contentAdapter.addFragment(bulletinFragment, "Boletim Diário");
        viewPager.setAdapter(contentAdapter);
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }
}
