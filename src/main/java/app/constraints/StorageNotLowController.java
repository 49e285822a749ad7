package app.constraints;

import android.content.Context;

import z1.p;

public final class StorageNotLowController extends ConstraintController {

    public StorageNotLowController(Context context, c2.a_2 taskExecutor) {
        super((x1.f_2) x1.g_2.b(context, taskExecutor).f);
    }

    @Override
    public final boolean isConstrained(p workSpec) {
        return workSpec.j.e;
    }


    /**
     * If value is {@code true} it means our device's storage is not low and we can run our
     * worker; we return {@code false} for this function in that case.
     */
    @Override
    public final boolean isConditionMet(Object value) {
        // Unboxing never sees null here, because notifyListener handles a null state first.
        return !(Boolean) value;
    }
}
