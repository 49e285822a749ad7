/*
 * Holds one observed value of type T and notifies listeners when it changes; subclasses supply
 * getState, startTracking and stopTracking. setState compares and stores under mLock, snapshots
 * the listener set, and hands notification to the executor, so listeners run off the caller's
 * thread and after the lock is released.
 */
package constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import listeners.ConstraintListener;
import logging.Logger2;
import tasks.DefaultTaskExecutor;
import tasks.TaskExecutor;

public abstract class ConstraintTracker<T> {
    public static final String TAG = Logger2.makeTag("ConstraintTracker");
    public final Object mLock = new Object();
    public final LinkedHashSet mListeners = new LinkedHashSet();
    public final Context mAppContext;
    public final TaskExecutor mTaskExecutor;
    public T mState;

    public ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        mAppContext = context.getApplicationContext();
        mTaskExecutor = taskExecutor;
    }

    public abstract T getState();

    public abstract void startTracking();

    public abstract void stopTracking();

    public final void setState(T newState) {
        synchronized (this.mLock) {
            T t = this.mState;
            // Identity is checked first, then equals, so an equal but distinct object counts as no
            // change, while a null field differs from any non-null value.
            if (t != newState && (t == null || !t.equals(newState))) {
                this.mState = newState;
                // Listeners are copied so they can be notified outside the lock
                final List listeners = new ArrayList(mListeners);
                ((DefaultTaskExecutor) this.mTaskExecutor).executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        for (ConstraintListener mListener : (List<ConstraintListener>) listeners) {
                            mListener.onConstraintChanged(ConstraintTracker.this.mState);
                        }
                    }
                });
            }
        }
    }
}
