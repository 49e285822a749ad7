/*
 * A click either logs a menu event through MenuInferiorActivity.logMenuEvent with code 24 and
 * label "avaliar app" (RATE_TOGGLE) or does nothing (SUBSCRIPTION_TOGGLE or any other type).
 */
package app.listener;

import android.view.View;

import com.quatetia.appinvest.MenuInferiorActivity;

/**
 * Click listener whose action is selected by {@code type}.
 */
public final class SwitchClickListener
    implements View.OnClickListener {

  static final int SUBSCRIPTION_TOGGLE = 0;
  static final int RATE_TOGGLE = 1;


  public SwitchClickListener(int type) {
    this.type = type;
  }

  public final int type;

  @Override
  public final void onClick(View view) {

    switch (this.type) {

      case SUBSCRIPTION_TOGGLE:
	break;

      case RATE_TOGGLE:
	MenuInferiorActivity.logMenuEvent(24, "avaliar app");
	break;

      default:
	break;
    }
  }

}
