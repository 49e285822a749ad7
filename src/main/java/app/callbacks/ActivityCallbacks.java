package app.callbacks;

/**
 * Marks the activity that an adapter hands its row actions back to.
 */
public interface ActivityCallbacks {
}
