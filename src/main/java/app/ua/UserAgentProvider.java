package app.ua;

import android.content.Context;
import android.webkit.WebSettings;

import app.core.AppContextHolder;

/**
 * The device's browser user agent (the WebView's default), sent with requests and H5 pages; the
 * Java http.agent when no WebView is there.
 */
public class UserAgentProvider {

    public static String getUserAgent() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (RuntimeException e) {
                // no WebView package installed or it failed to load
            }
        }
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
