package app.common;

/**
 * Calls from the app into the JavaScript of its H5 pages.
 */
public class JsBridgeUtils {
    /** Prefix that makes WebView.loadUrl run the rest as script. */
    public static final String JS_PREFIX = "javascript:";

    /** The script that calls the page's function with one string argument, e.g. fn('a'). */
    public static String buildJsCall(String function, String argument) {
        return function + "('" + escape(argument) + "')";
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
