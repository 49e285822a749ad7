/*
 * Click listener whose two branches each read a constant into a local and return, so a click
 * changes nothing. SettingsFragment attaches kind 0 to the premium support button, which it keeps
 * hidden.
 */
package app.listener;

import android.view.View;

import incometax.PremiumFragment;

public final class NoOpClickListener implements View.OnClickListener {

    public final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                int NoOpClickListener_DEFAULT_CODE = SettingsFragment.DEFAULT_CODE;
                return;

            // Any kind other than 0 lands here.
            default:
                int NoOpClickListener_INITIAL_STATE = PremiumFragment.INITIAL_STATE;
        }
    }

}
