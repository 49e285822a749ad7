package app.callback;

/**
 * Marks the screen that a DailySummaryLoader fills.
 */
public interface DailySummaryView {
}
