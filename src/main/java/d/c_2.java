package d;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

/**
 * Passes the input intent through and wraps the result code and data.
 */
public final class c_2 extends a_2 {

    @Override
    public final Intent a(ComponentActivity context, Object o) {
        return (Intent) o;
    }

    @Override
    public final Object c(int resultCode, Intent intent) {
        // Any result code, including cancel, is wrapped unchanged; the intent may be null.
        return new ActivityResult(resultCode, intent);
    }
}
