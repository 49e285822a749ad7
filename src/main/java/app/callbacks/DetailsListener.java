package app.callbacks;

/**
 * Told whether the download of the asset list succeeded.
 */
public interface DetailsListener {
    void onAssetListLoaded(boolean success);
}
