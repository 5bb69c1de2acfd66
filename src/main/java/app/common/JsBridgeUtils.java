package app.common;

/**
 * Calls from the app into the JavaScript of its H5 pages.
 */
public class JsBridgeUtils {
    /** Prefix that makes WebView.loadUrl run the rest as script. */
    public static final String JS_PREFIX = "javascript:";

    /** The script that calls the page's function with string arguments, e.g. fn('a','b'). */
    public static String buildJsCall(String function, String... arguments) {
        StringBuilder call = new StringBuilder(function).append('(');
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) {
                call.append(',');
            }
            call.append('\'').append(escape(arguments[i])).append('\'');
        }
        return call.append(')').toString();
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
