/*
 * Specs whose j.a network type is CONNECTED are bound to the tracker in the e field of
 * x1.g_2.b(context, taskExecutor), the same field the other network controllers read.
 */
package app.constraints;

import android.content.Context;
import android.os.Build;

import q1.i_2;

import z1.p;

/**
 * A {@link ConstraintController} for the connected network constraint.
 */
public final class NetworkConnectedController extends ConstraintController {

    public NetworkConnectedController(Context context, c2.a_2 taskExecutor) {
        super((x1.e) x1.g_2.b(context, taskExecutor).e);
    }

    @Override
    public final boolean isConstrained(p workSpec) {
        return workSpec.j.a == i_2.CONNECTED;
    }

    @Override
    public final boolean isConditionMet(Object value) {
        v1.b_2 state = (v1.b_2) value;
        // From API 26 both a and b must be true. Earlier versions check only a, so a state with a
        // true and b false counts as met there but unmet on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(state.a && state.b);
        }
        return !state.a;
    }
}
