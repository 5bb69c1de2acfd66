package app.common;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Runs a script in a page of the app's web views on the UI thread.
 */
public class WebViewScripts {

    /** Runs the script ("javascript:…" or plain) in the web view unless the screen is going away. */
    public static void executeScript(final Activity activity, final WebView webView, final String script) {
        if (activity == null || webView == null || script == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String code = script.startsWith(JsBridgeUtils.JS_PREFIX)
                        ? script.substring(JsBridgeUtils.JS_PREFIX.length()) : script;
                webView.evaluateJavascript(code, null);
            }
        });
    }
}
