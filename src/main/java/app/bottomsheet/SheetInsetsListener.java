/*
 * Recomputes a view's padding and margins from the insets passed to a, as selected by flags on the
 * behavior, and returns the insets unchanged. Each padding side starts from the view's current
 * padding and is replaced only where behavior.n, o or p is set. Margins are written only for r, s
 * and t, and are applied in one setLayoutParams call only when at least one of them changes. It
 * also stores values into behavior.v, u and l, and afterwards calls behavior.J when n or
 * resetState holds, so J sees the updated fields.
 */
package app.bottomsheet;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import m0.l0_2;

import q4.q_2;

public final class SheetInsetsListener implements q_2.b_2 {
    public final BottomSheetBehavior behavior;
    public final boolean resetState;

    public SheetInsetsListener(BottomSheetBehavior behavior, boolean resetState) {
        this.behavior = behavior;
        this.resetState = resetState;
    }

    @Override
    public final l0_2 a(final View view, final l0_2 insets, final q_2.c_2 initialPadding) {
        final e0.b_2 systemBarInsets = insets.a.f(7);
        final e0.b_2 gestureInsets = insets.a.f(32);
        behavior.v = systemBarInsets.b;
        // When q_2.c(view) is true, initialPadding.a and initialPadding.c swap roles between the
        // left and right sides below.
        boolean isRtl = q_2.c(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (behavior.n) {
            behavior.u = insets.a();
            // Built from initialPadding rather than current padding, so repeated calls don't
            // stack: with initialPadding.d 16 and u 48 the bottom stays 64 each time.
            paddingBottom = initialPadding.d + behavior.u;
        }
        if (behavior.o) {
            int initialLeft;
            if (isRtl) {
                initialLeft = initialPadding.c;
            }else {
                initialLeft = initialPadding.a;
            }
            paddingLeft = initialLeft + systemBarInsets.a;
        }
        if (behavior.p) {
            int initialRight;
            if (isRtl) {
                initialRight = initialPadding.a;
            }else {
                initialRight = initialPadding.c;
            }
            paddingRight = initialRight + systemBarInsets.c;
        }
        // The cast assumes the view sits in a parent whose layout params are MarginLayoutParams;
        // otherwise it throws ClassCastException.
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean leftChanged = false;
        if (behavior.r) {
            if (marginLayoutParams.leftMargin != systemBarInsets.a) {
                marginLayoutParams.leftMargin = systemBarInsets.a;
                leftChanged = true;
            }
        }
        // horizontalChanged and then anyChanged carry earlier changes forward, so one flag decides
        // whether setLayoutParams runs for all three margins.
        boolean horizontalChanged;
        if (behavior.s && marginLayoutParams.rightMargin != systemBarInsets.c) {
            marginLayoutParams.rightMargin = systemBarInsets.c;
            horizontalChanged = true;
        }else {
            horizontalChanged = leftChanged;
        }
        boolean anyChanged;
        if (behavior.t && marginLayoutParams.topMargin != systemBarInsets.b) {
            marginLayoutParams.topMargin = systemBarInsets.b;
            anyChanged = true;
        }else {
            anyChanged = horizontalChanged;
        }
        if (anyChanged) {
            view.setLayoutParams(marginLayoutParams);
        }
        // Top padding is always kept as it is; only left, right and bottom can change.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (resetState) {
            behavior.l = gestureInsets.d;
        }
        // J runs last, after u, v and l have been written.
        if (behavior.n || resetState) {
            behavior.J();
        }
        return insets;
    }
}
