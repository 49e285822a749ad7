package app.callback;

/**
 * Marks the screen that hosts a MovimentacoesAdapter.
 */
public interface ItemSelectionListener {
}
