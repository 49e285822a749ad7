/*
 * Wraps a cancel handler so it runs at most once, no matter how many times or from how many
 * threads it is invoked. invoke forwards to k, and k only calls the handler if it wins an atomic
 * swap of _invoked from 0 to 1.
 */
package jobs;

import jobs.b0_2;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import q6.Unit;
import y6.Function1;

public final class InvokeOnceHandler extends b0_2 {
    public static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler.class, "_invoked");
    public final Function1<Throwable, Unit> handler;
    private volatile int _invoked = 0;

    public InvokeOnceHandler(OnCancelHandler handler) {
        this.handler = handler;
    }

    @Override // y6.Function1
    public final Object invoke(Object obj) {
        k((Throwable) obj);
        return Unit.INSTANCE;
    }

    // Runs the handler only on the first call.
    @Override
    public final void k(Throwable th) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }
}
