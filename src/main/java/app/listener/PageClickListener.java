package app.listener;

import android.view.View;

public final class PageClickListener
    implements View.OnClickListener {

  public final int type;


  public PageClickListener(int type) {
    this.type = type;
  }

  @Override
  public final void onClick(View view) {

    switch (this.type) {

      // viewPager stays null until a MoreTabsFragment has inflated its view.
      case 0:
	// Jumps to the third tab of the "Mais" screen
	if (MoreTabsFragment.viewPager != null)
	  MoreTabsFragment.viewPager.setCurrentItem(2);

	break;

      default:
	break;
    }
  }

}
