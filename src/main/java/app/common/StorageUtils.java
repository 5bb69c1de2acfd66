package app.common;

import android.os.Environment;

/**
 * Whether the shared storage (the "SD card") is there to read and write.
 */
public class StorageUtils {

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
