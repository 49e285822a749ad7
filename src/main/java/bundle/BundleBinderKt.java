package bundle;

import android.os.Bundle;
import android.os.IBinder;
import z6.Intrinsics;

public final class BundleBinderKt {
    /**
     * Rejects a null bundle or key before writing; the binder may be null.
     */
    public static final void putBinder(Bundle bundle, String key, IBinder binder) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intrinsics.checkNotNullParameter(key, "key");
        bundle.putBinder(key, binder);
    }
}
