package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import n0.j_2;

/**
 * Calls behavior.C with the fixed state given at construction.
 */
public final class SheetClickListener implements j_2 {
    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetClickListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public final boolean a(final View view) {
        behavior.C(state);
        // Always returns true, whatever C does.
        return true;
    }
}
