package app.quotes;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.quatetia.appinvest.R;

// Toolbar callback of the quotes tab. The first commit merged Firebase library callbacks into
// this class (modes other than 0); the app never creates them, so they are left out.
public final class ToolbarCallback implements 
  Toolbar.OnMenuItemClickListener {
  
	/**
	 * Always 0 (MainPagerHolder); the menu handling does not depend on it.
	 */
	public final int mode;
	
	public ToolbarCallback(int mode) {
		this.mode = mode;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		final ViewPager pager = MainPagerHolder.pager;
		
		final boolean handled;
		// Only the search action is handled. It moves the shared pager to page 0, the search tab.
		// MainPagerHolder must have created the pager before any click.
		if (item.getItemId() != R.id.action_search) {
			handled = false;
		} else {
			MainPagerHolder.pager.setCurrentItem(0);
		    handled = true;
		}
		
		return handled;
  }
}
