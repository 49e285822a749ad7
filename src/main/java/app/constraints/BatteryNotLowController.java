/*
 * Specs whose j.d flag is set are bound to the tracker held in the d field of x1.g_2.b(context,
 * taskExecutor).
 */
package app.constraints;

import android.content.Context;

import z1.p;

/**
 * A {@link ConstraintController} for the battery-not-low constraint.
 */
public final class BatteryNotLowController extends ConstraintController {

    public BatteryNotLowController(Context context, c2.a_2 taskExecutor) {
        super((x1.b_2) x1.g_2.b(context, taskExecutor).d);
    }

    @Override
    public final boolean isConstrained(p workSpec) {
        return workSpec.j.d;
    }

    @Override
    public final boolean isConditionMet(Object value) {
        // Returns true whenever the Boolean state is false, which the base class reads as the
        // constraint being unmet.
        return !(Boolean) value;
    }
}
