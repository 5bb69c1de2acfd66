package app.common;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every H5 web view of the app needs: JavaScript and DOM storage on, pages fitted
 * to the screen, no file access, and the app's user agent appended.
 */
public class WebViewHelper {
    private static final WebViewHelper INSTANCE = new WebViewHelper();

    public static WebViewHelper getInstance() {
        return INSTANCE;
    }

    public void setupWebView(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        String agent = settings.getUserAgentString();
        String appName = context == null ? "" : context.getPackageName();
        if (agent == null || !agent.contains(appName)) {
            settings.setUserAgentString((agent == null ? "" : agent + " ") + appName);
        }
        webView.setVerticalScrollBarEnabled(false);
    }
}
