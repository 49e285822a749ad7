/*
 * Specs whose j.b flag is set are bound to the tracker held in the c field of x1.g_2.b(context,
 * taskExecutor).
 */
package app.constraints;

import android.content.Context;

import z1.p;

/**
 * A {@link ConstraintController} for the battery charging constraint.
 */
public final class BatteryChargingController extends ConstraintController {

    public BatteryChargingController(Context context, c2.a_2 taskExecutor) {
        super((x1.a_2) x1.g_2.b(context, taskExecutor).c);
    }

    @Override
    public final boolean isConstrained(p workSpec) {
        return workSpec.j.b;
    }

    @Override
    public final boolean isConditionMet(Object value) {
        // Returns true whenever the Boolean state is false, which the base class reads as the
        // constraint being unmet.
        return !(Boolean) value;
    }
}
