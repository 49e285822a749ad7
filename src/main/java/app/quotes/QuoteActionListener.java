package app.quotes;

/**
 * Marks the screen that a QuoteListAdapter belongs to; DialogClickListener casts it back to that
 * screen.
 */
public interface QuoteActionListener {
}
