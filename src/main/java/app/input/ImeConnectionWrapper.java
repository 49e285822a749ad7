/*
 * Wraps an InputConnection so that content committed by an input method goes first to a
 * DispatchListener, and reaches the wrapped connection only when the listener does not handle it.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ImeConnectionWrapper extends InputConnectionWrapper {
    public final InputConnectionCompat.OnCommitContentListener delegate;

    /**
     * The false passed to the superclass makes the wrapper immutable, so setTarget cannot later
     * replace the wrapped connection.
     */
    public ImeConnectionWrapper(InputConnection target, DispatchListener delegate) {
        super(target, false);
        this.delegate = delegate;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        InputConnectionCompat.OnCommitContentListener commitCallback = delegate;
        InputContentInfoCompat payload = null;
        // The compat payload is built only on API 25 or newer with non-null info; otherwise the
        // listener receives null.
        if(inputContentInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            payload = InputContentInfoCompat.wrap(inputContentInfo);
        }

        return commitCallback.onCommitContent(payload, flags, opts) ? true : super.commitContent(inputContentInfo, flags, opts);
    }
}
