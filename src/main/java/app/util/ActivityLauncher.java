package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the picture that a share sends: the cache file images/image.png, which the app's
 * FileProvider serves.
 */
public class ActivityLauncher {

    public static void saveToCache(Context context, Bitmap bitmap) {
        File folder = new File(context.getCacheDir(), "images");
        folder.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(new File(folder, "image.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
