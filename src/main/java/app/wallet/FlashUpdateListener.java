/*
 * Writes each frame of a ValueAnimator to one view, and the mode picks which one. Modes 0 to 2 set
 * a background colour from an Integer animated value, and any other mode sets a fragment view's
 * alpha from a Float value. The target's class and the animator's value type must match the mode,
 * or the casts throw ClassCastException.
 */
package app.wallet;

import android.animation.ValueAnimator;

import app.money.ItemMostrarAdapter;
import app.widgets.ClearableSearchFragment;

public final class FlashUpdateListener implements  ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final Object target;

    public FlashUpdateListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Mode 0 expects a WalletAdapter holder, mode 1 a CarteiraDialogHost and mode 2 an
        // ItemMostrarAdapter holder.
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
                ItemMostrarAdapter.ItemViewHolder itemHolder = (ItemMostrarAdapter.ItemViewHolder) target;
                itemHolder.valorView.setBackgroundColor(((Integer) animation.getAnimatedValue()).intValue());
                break;
            default:
                ClearableSearchFragment fragment = (ClearableSearchFragment) target;
                fragment.view.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                break;
        }

    }
}
