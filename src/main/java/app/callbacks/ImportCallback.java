package app.callbacks;

/**
 * Receives the outcome of a CEI import.
 */
public interface ImportCallback {
    void onImportFinished(String result);
}
