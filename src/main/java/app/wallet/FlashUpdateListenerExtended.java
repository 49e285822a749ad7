/*
 * Does the same per-frame dispatch as FlashUpdateListener with one extra case. Mode 2 targets a
 * QuoteListAdapter holder, so the ItemMostrarAdapter holder moves to mode 3 and only modes 4 and
 * above reach the alpha branch.
 */
package app.wallet;

import android.animation.ValueAnimator;

import app.money.ItemMostrarAdapter;
import app.quotes.QuoteListAdapter;
import app.widgets.ClearableSearchFragment;

public final class FlashUpdateListenerExtended implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final Object target;

    public FlashUpdateListenerExtended(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Mode numbers here do not match those of FlashUpdateListener: mode 2 casts to
        // QuoteViewHolder here, while the other class casts mode 2 to
        // ItemMostrarAdapter.ItemViewHolder.
        switch (this.mode) {
            case 0:

                WalletAdapter.WalletItemViewHolder walletHolder = (WalletAdapter.WalletItemViewHolder) target;
                walletHolder.totalValueText.setBackgroundColor(((Integer) animation.getAnimatedValue()).intValue());
                break;
            case 1:
                CarteiraDialogHost host = (CarteiraDialogHost) target;
                host.totalValueText.setBackgroundColor(((Integer) animation.getAnimatedValue()).intValue());
                break;
            case 2:
                QuoteListAdapter.QuoteViewHolder quoteHolder = (QuoteListAdapter.QuoteViewHolder) target;
                quoteHolder.valueText.setBackgroundColor(((Integer) animation.getAnimatedValue()).intValue());
                break;
            case 3:
                ItemMostrarAdapter.ItemViewHolder itemHolder = (ItemMostrarAdapter.ItemViewHolder) target;
                itemHolder.valorView.setBackgroundColor(((Integer) animation.getAnimatedValue()).intValue());
                break;
            // This branch needs an animator whose values are Float, such as one built with
            // ofFloat; a colour animator would fail the cast.
            default:
                ClearableSearchFragment fragment = (ClearableSearchFragment) target;
                fragment.view.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                break;
        }

    }
}
