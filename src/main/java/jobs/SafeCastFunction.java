/*
 * A single shared one-argument function. It returns its argument as a JobHandleBase when it is one
 * and null otherwise, including for null; an argument that is not a context element throws
 * ClassCastException.
 */
package jobs;

import t6.CoroutineContext;
import y6.Function1;
import z6.Lambda;

public final class SafeCastFunction extends Lambda implements Function1 {
    public static final SafeCastFunction INSTANCE = new SafeCastFunction();

    public SafeCastFunction() {
        super(1);
    }

    @Override // y6.Function1
    public final Object invoke(Object obj) {
        CoroutineContext.Element element = (CoroutineContext.Element) obj;
        if (element instanceof JobHandleBase) {
            return (JobHandleBase) element;
        }
        return null;
    }
}
