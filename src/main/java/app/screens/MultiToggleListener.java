/*
 * Routes a checked-state change by mode: modes 0 and 1 show or hide a panel on a
 * RendaFixaActivity, and any other mode forwards the event to the Chip's k field when it is set.
 */
package app.screens;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.quatetia.appinvest.RendaFixaActivity;
import com.google.android.material.chip.Chip;

public
class MultiToggleListener
        implements
        CompoundButton.OnCheckedChangeListener
{

    /**
     * Typed as KeyEvent.Callback so it can hold either the activity or a Chip; mode decides which
     * cast is made, and a mismatch throws ClassCastException.
     */
    public final
    KeyEvent.Callback activity;

    public final
    int mode;

    public
    MultiToggleListener(KeyEvent.Callback activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case (0): {
                ((RendaFixaActivity)this.activity)
                        .viewCDBPos.
                        setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            }
            case (1): {
                ((RendaFixaActivity)this.activity).viewFundoDI.
                        setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            }
            default: {
                Chip chip = (Chip) this.activity;
                if (chip.k !=
                        null) {
                    chip.k.
                            onCheckedChanged(buttonView, isChecked);
                }
            }
        }
    }
}
