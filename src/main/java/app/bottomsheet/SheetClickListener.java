package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Calls behavior.setState with the fixed state given at construction.
 */
public final class SheetClickListener implements AccessibilityViewCommand {
    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetClickListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public final boolean perform(final View view, final CommandArguments arguments) {
        behavior.setState(state);
        // Always returns true, whatever setState does.
        return true;
    }
}
