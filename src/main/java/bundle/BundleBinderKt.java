/*
 * Stores a binder in a bundle under a key, throwing a NullPointerException that names the bundle
 * or key when either is null.
 */
package bundle;

import android.os.Bundle;
import android.os.IBinder;
import java.util.Objects;

public final class BundleBinderKt {
    public static final void putBinder(Bundle bundle, String key, IBinder binder) {
        Objects.requireNonNull(bundle, "bundle");
        Objects.requireNonNull(key, "key");
        bundle.putBinder(key, binder);
    }
}
