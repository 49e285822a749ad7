/*
 * Declares what a job can do as a coroutine context element: cancel, attach a child, register a
 * completion handler and start. JobKey is the single shared key for a job in a context.
 */
package jobs;

import jobs.c0_2;
import java.util.concurrent.CancellationException;
import t6.CoroutineContext;

public interface Job extends CoroutineContext.Element {

    public final class JobKey implements CoroutineContext.Key<Job> {
        public static final JobKey INSTANCE = new JobKey();
    }

    void cancel(CancellationException cancellationException);

    ChildHandle attachChild(c0_2 child);

    DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, OnCancelHandler onCancelHandler);

    boolean start();
}
