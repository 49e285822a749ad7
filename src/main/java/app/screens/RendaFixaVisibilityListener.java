/*
 * Toggles a RendaFixaActivity panel from a compound button: mode 0 controls viewPoupanca and any
 * other mode controls viewLCILCA. Checked makes it VISIBLE; unchecked makes it GONE, which also
 * frees its layout space.
 */
package app.screens;

import android.view.View;
import android.widget.CompoundButton;

import com.quatetia.appinvest.RendaFixaActivity;

public
class RendaFixaVisibilityListener implements CompoundButton.OnCheckedChangeListener
{

    public final
    RendaFixaActivity activity;

    public final
    int mode;

    public
    RendaFixaVisibilityListener(RendaFixaActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case (0): {
                activity.viewPoupanca.
                        setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            }
            default: {
                activity.viewLCILCA.
                        setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        }
    }

}
