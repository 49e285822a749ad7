/*
 * Applies each frame of a float ValueAnimator to behavior.h, writing the animated value into its
 * c.j field, setting its g flag and calling invalidateSelf.
 */
package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import x4.f_2;

public final class SheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public SheetAnimatorListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        // The cast assumes the animator was built with float values; any other value type throws
        // ClassCastException.
        float f = (Float) animator.getAnimatedValue();
        f_2 shapeDrawable = behavior.h;
        if (shapeDrawable != null) {
            f_2.b_2 shapeState = shapeDrawable.c;
            // When behavior.h is null or the value is unchanged, nothing is written and no
            // invalidate happens.
            if (shapeState.j != f) {
                shapeState.j = f;
                shapeDrawable.g = true;
                shapeDrawable.invalidateSelf();
            }
        }
    }
}
