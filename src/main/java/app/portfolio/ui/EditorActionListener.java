package app.portfolio.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.money.MoneyFormatter;

/**
 * Ao confirmar a edição pelo teclado (IME done), executa a busca do fragment e esconde o teclado.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final WalletFragment owner;
    public final View view;

    public EditorActionListener(WalletFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Other actions return false, so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.filterCarteiras();
            MoneyFormatter.hideKeyboard(owner.getContext(), view);
            return true;
        }
        return false;
    }
}
