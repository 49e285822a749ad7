/*
 * An abstract closeable context element. Its static block only checks, when the class loads, that
 * the base key and the safe-cast function are non-null.
 */
package jobs;

import java.io.Closeable;
import z6.Intrinsics;

public abstract class JobHandleBase extends ElementKey implements Closeable {
    static {
        ElementKey.Key key = ElementKey.baseKey;
        SafeCastFunction safeCastFunction = SafeCastFunction.INSTANCE;
        Intrinsics.checkNotNullParameter(key, "baseKey");
        Intrinsics.checkNotNullParameter(safeCastFunction, "safeCast");
    }
}
