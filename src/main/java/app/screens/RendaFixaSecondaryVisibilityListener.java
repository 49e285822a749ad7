/*
 * Shows or hides a RendaFixaActivity panel as a compound button is checked: mode 0 drives
 * viewCDBPre and every other mode drives viewTesouro. A checked button makes the panel VISIBLE and
 * an unchecked one makes it GONE, so it takes no layout space.
 */
package app.screens;

import android.view.View;
import android.widget.CompoundButton;

import com.quatetia.appinvest.RendaFixaActivity;

public
class RendaFixaSecondaryVisibilityListener implements CompoundButton.OnCheckedChangeListener
{
    public final
    RendaFixaActivity activity;

    public final
    int mode;

    public
    RendaFixaSecondaryVisibilityListener(RendaFixaActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case (0): {
                activity.viewCDBPre.
                        setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            }
            default: {
                activity.viewTesouro.
                        setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        }
    }

}
