/*
 * Shows a long toast telling the user to change the selected wallet from the wallet tab.
 * refreshView attaches it to the wallet name text.
 */
package incometax;

import android.view.View;
import android.widget.Toast;

public final class WalletHintClickListener implements View.OnClickListener {

    public final IncomeTaxFragment fragment;

    public WalletHintClickListener(IncomeTaxFragment incomeTaxFragment) {
        this.fragment = incomeTaxFragment;

    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(
                fragment.getActivity(),
                "Para alterar a carteira selecionada, vá até a aba carteira",
                Toast.LENGTH_LONG
        ).show();
    }
}
