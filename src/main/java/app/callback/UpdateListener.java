package app.callback;

/**
 * Marks the screen that an AssetUpdater reports to.
 */
public interface UpdateListener {
}
