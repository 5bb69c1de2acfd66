/*
 * Keeps one process-wide ImageHelper built by init; getHelper throws until init has run.
 */
package imageloader;

import android.content.Context;

import com.tormedex.imageloader.ImageHelper;

public class ImageLoaderManager {
    public static ImageHelper helper;

    public static void init(Context context) {
        // Calling init again replaces the shared helper.
        helper = new ImageHelper(context);
    }

    public static ImageHelper getHelper() {
        if (helper == null) {
            throw new RuntimeException("DataManager has not init");
        }
        return helper;
    }
}
