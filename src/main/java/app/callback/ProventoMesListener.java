package app.callback;

/**
 * Marks the screen that hosts a ProventosMesAdapter.
 */
public interface ProventoMesListener {
}
