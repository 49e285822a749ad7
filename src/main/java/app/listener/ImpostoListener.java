package app.listener;

/**
 * Marks the screen that hosts an ImpostoRendaAdapter.
 */
public interface ImpostoListener {
}
