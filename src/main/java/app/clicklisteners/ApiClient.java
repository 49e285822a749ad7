package app.clicklisteners;

import android.os.Handler;
import android.os.Looper;

/**
 * A result that a worker thread hands over later. The worker calls resolve or reject once; the
 * screen registers what to do with it, before or after. The callbacks run on the main thread, at
 * most once each, and not at all after cancel().
 */
public class ApiClient {

    /** Receives the resolved value. */
    public interface ApiCallback {
        Boolean onSuccess(Object result);
    }

    /** Told that the work failed. */
    public interface ResultListener {
        void showContent();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ApiCallback callback;
    private ResultListener failListener;
    private boolean settled;
    private boolean failed;
    private boolean cancelled;
    private Object result;

    public synchronized ApiClient setCallback(ApiCallback callback) {
        this.callback = callback;
        post();
        return this;
    }

    public synchronized ApiClient fail(ResultListener listener) {
        this.failListener = listener;
        post();
        return this;
    }

    public synchronized void resolve(Object result) {
        if (settled) return;
        this.settled = true;
        this.result = result;
        post();
    }

    public synchronized void reject(Object reason) {
        if (settled) return;
        this.settled = true;
        this.failed = true;
        post();
    }

    public synchronized void cancel() {
        cancelled = true;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    private void post() {
        if (settled) handler.post(this::deliver);
    }

    private void deliver() {
        ApiCallback success = null;
        ResultListener failure = null;
        Object value;
        synchronized (this) {
            if (cancelled) return;
            if (failed) {
                failure = failListener;
                failListener = null;
            } else {
                success = callback;
                callback = null;
            }
            value = result;
        }
        if (success != null) success.onSuccess(value);
        if (failure != null) failure.showContent();
    }
}
