package d;

import android.content.Intent;

import androidx.activity.ComponentActivity;

/**
 * Base class for activity result contracts.
 *
 * @param <I> The type of the input required to execute this contract.
 * @param <O> The type of the parsed output produced by this contract.
 */
public abstract class a_2<I, O> {


    /**
     * Creates the intent that starts the request for the given input.
     */
    public abstract Intent a(ComponentActivity context, Object input);

    /**
     * Returns a result right away when no request needs to be launched, or null.
     */
    public a_3 b(
            ComponentActivity context,
            Object input
    ) {
        // By default there is no immediate result, so every call launches the intent from a.
        return null;
    }

    /**
     * Wraps an immediate result so that a null value inside it is distinct from returning no
     * result.
     */
    public static final class a_3<T> {
        public final T a;

        public a_3(T a) {
            this.a = a;
        }
    }

    /**
     * Parses the {@code resultCode} and {@code intent} into an appropriate output type.
     *
     * @param resultCode the integer result code returned by the delivered result.
     * @param intent     the Intent result returned by the delivered result.
     * @return the output corresponding to the {@code resultCode} and {@code intent} provided.
     */
    public abstract O c(int resultCode, Intent intent);
}
