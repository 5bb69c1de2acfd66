package app.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

import app.core.AppContextHolder;

/**
 * Files of the app: the root folder its books and markers live in, the download folder, file
 * names from URLs, sizes for display, and deleting files and folders.
 */
public class FileSizeFormatter {
    private static final FileSizeFormatter INSTANCE = new FileSizeFormatter();

    public static FileSizeFormatter getInstance() {
        return INSTANCE;
    }

    /** A size for display: "512B", "12K", "1.5M", "2.01G". */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return Math.max(0, bytes) + "B";
        }
        if (bytes < 1024L * 1024) {
            return (bytes / 1024) + "K";
        }
        if (bytes < 1024L * 1024 * 1024) {
            return trim(String.format(Locale.US, "%.1f", bytes / (1024f * 1024f))) + "M";
        }
        return trim(String.format(Locale.US, "%.2f", bytes / (1024f * 1024f * 1024f))) + "G";
    }

    /**
     * The folder the app keeps its book files in (the app's external files folder, else its
     * internal one), ending with "/".
     */
    public static String getRootPath() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return withSlash(dir.getAbsolutePath());
    }

    /** The folder downloads (the update APK) go to, ending with "/"; FileProvider serves it. */
    public static String getDownloadDir() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return withSlash(dir.getAbsolutePath());
    }

    /** The last path segment of a URL, without query or fragment; "" for none. */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The user agent book downloads are fetched with. */
    public static String getDefaultUserAgent() {
        return app.ua.UserAgentProvider.getUserAgent();
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    /** Deletes the file, or the folder with everything in it; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Deletes a file (or folder) given relative to the root path. */
    public boolean deleteFile(Context context, String relativePath) {
        if (TextUtils.isEmpty(relativePath)) {
            return false;
        }
        return delete(new File(getRootPath() + relativePath));
    }

    private static String withSlash(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    private static String trim(String number) {
        // "1.50" -> "1.5", "2.00" -> "2"
        if (number.indexOf('.') < 0) {
            return number;
        }
        number = number.replaceAll("0+$", "");
        return number.endsWith(".") ? number.substring(0, number.length() - 1) : number;
    }
}
