/*
 * Stores a Size or SizeF in a bundle under a key, throwing a NullPointerException naming the
 * argument when the bundle or key is null; the value itself is passed through unchecked.
 */
package bundle;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;
import java.util.Objects;

public final class BundleSizeKt {
    public static final void putSize(Bundle bundle, String key, Size size) {
        Objects.requireNonNull(bundle, "bundle");
        Objects.requireNonNull(key, "key");
        bundle.putSize(key, size);
    }

    public static final void putSizeF(Bundle bundle, String key, SizeF sizeF) {
        Objects.requireNonNull(bundle, "bundle");
        Objects.requireNonNull(key, "key");
        bundle.putSizeF(key, sizeF);
    }
}
