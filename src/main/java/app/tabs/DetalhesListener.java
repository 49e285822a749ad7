package app.tabs;

/**
 * Told which asset or index was chosen in a list, by its name.
 */
public interface DetalhesListener {
    void onQuoteSelected(String name);
}
