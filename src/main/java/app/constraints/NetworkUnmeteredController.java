/*
 * Specs asking for UNMETERED, and on API 30 and later also TEMPORARILY_UNMETERED, are bound to the
 * tracker in the e field of x1.g_2.b(context, taskExecutor).
 */
package app.constraints;

import android.content.Context;
import android.os.Build;

import q1.i_2;

import z1.p;

/**
 * A {@link ConstraintController} for the unmetered network constraint.
 */
public final class NetworkUnmeteredController extends ConstraintController {

    public NetworkUnmeteredController(Context context, c2.a_2 taskExecutor) {
        super((x1.e) x1.g_2.b(context, taskExecutor).e);
    }

    @Override
    public final boolean isConstrained(p workSpec) {
        i_2 networkType = workSpec.j.a;
        if (networkType == i_2.UNMETERED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && networkType == i_2.TEMPORARILY_UNMETERED)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isConditionMet(Object value) {
        v1.b_2 state = (v1.b_2) value;
        // True, read as unmet, when a is false or c is true. With a true and c false it returns
        // false, and the base class then checks each matched id on its own.
        return !state.a || state.c;
    }
}
