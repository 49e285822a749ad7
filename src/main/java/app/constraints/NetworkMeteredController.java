/*
 * Specs whose network type is METERED are bound to the tracker in the e field of x1.g_2.b(context,
 * taskExecutor). Each new network state is tested against flags that depend on the API level.
 */
package app.constraints;

import android.content.Context;
import android.os.Build;

import q1.i_2;

import z1.p;

/**
 * A {@link ConstraintController} for the metered network constraint.
 */
public final class NetworkMeteredController extends ConstraintController {

    /**
     * Tag for the message logged on devices below API 26.
     */
    public static final String TAG = q1.h_2.e("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, c2.a_2 taskExecutor) {
        super((x1.e) x1.g_2.b(context, taskExecutor).e);
    }

    @Override
    public final boolean isConstrained(p workSpec) {
        return workSpec.j.a == i_2.METERED;
    }

    @Override
    public final boolean isConditionMet(Object value) {
        v1.b_2 state = (v1.b_2) value;
        boolean satisfied;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the state must have both a and c true.
            satisfied = state.a && state.c;
        } else {
            // Below API 26 only a is checked, and this message is emitted on every evaluation, not
            // once.
            q1.h_2.c().a(TAG, "Metered network constraint is not supported before API 26, "
                    + "only checking for connected state.");
            satisfied = state.a;
        }
        // Inverted because the base class reads true as the constraint being unmet.
        return !satisfied;
    }
}
