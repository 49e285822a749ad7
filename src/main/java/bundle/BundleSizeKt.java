package bundle;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;
import z6.Intrinsics;

public final class BundleSizeKt {
    /**
     * Both methods reject a null bundle or key before delegating to Bundle; the size value itself
     * may be null.
     */
    public static final void putSize(Bundle bundle, String key, Size size) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intrinsics.checkNotNullParameter(key, "key");
        bundle.putSize(key, size);
    }

    public static final void putSizeF(Bundle bundle, String key, SizeF sizeF) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intrinsics.checkNotNullParameter(key, "key");
        bundle.putSizeF(key, sizeF);
    }
}
