/*
 * Wires a WebView to the page's script through a Bridge object registered under BRIDGE_NAME, and
 * lets the app call page functions through loadJS. Every page call goes through onUi, which logs
 * it with pageName and urlTitle and then posts the matching listener call to the UI thread.
 * Listeners sit in plain fields that each Runnable reads when it runs, so the listener in place at
 * that moment is the one called. init must run before the page loads, and destory ends the
 * manager's use.
 */
package com.tormedex.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dz.lib.utils.ALog;

import app.common.JsBridgeUtils;
import app.common.WebViewScripts;

/**
 * The JS bridge of the app's H5 pop-ups and web cards. The page calls window.DzBridge: ready(),
 * refresh(), pageInfo(firstPos, title, templateId, adType), click() and close(); each reaches
 * its listener on the UI thread. The app calls the page's functions with loadJS.
 */
public class WebManager {
    /**
     * The global name the Bridge object takes in page JavaScript; destory removes the interface by
     * this same name.
     */
    public static final String BRIDGE_NAME = "DzBridge";

    public interface ReadyListener {
        void onReady();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface PageInfoListener {
        void onPageInfo(String firstPos, String title, String templateId, String adType);
    }

    public interface ViewClickListener {
        void onClick();
    }

    private final Activity activity;
    private final WebView webView;
    private final Dialog dialog;
    private final String pageName;
    /**
     * Used only in log lines; setUrlTitle maps null to "", so the log never shows "null" for it.
     */
    private String urlTitle = "";
    private ReadyListener readyListener;
    private RefreshListener refreshListener;
    private PageInfoListener pageInfoListener;
    private ViewClickListener viewClickListener;

    public WebManager(Activity activity, WebView webView, String pageName) {
        this(activity, webView, null, pageName);
    }

    /** dialog: the pop-up the page may close (null for a card inside a screen). */
    public WebManager(Activity activity, WebView webView, Dialog dialog, String pageName) {
        this.activity = activity;
        this.webView = webView;
        this.dialog = dialog;
        this.pageName = pageName;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void init() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // An added interface reaches JavaScript only after the next page load, so call this before
        // loadUrl, or the page finds no DzBridge.
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /** Calls the page's function with the given string arguments. */
    public void loadJS(String function, String... params) {
        // The script text is JS_PREFIX followed by the call that buildJsCall makes from the
        // function name and its string arguments.
        WebViewScripts.executeScript(activity, webView, JsBridgeUtils.JS_PREFIX + JsBridgeUtils.buildJsCall(function, params));
    }

    public void setUrlTitle(String title) {
        urlTitle = title == null ? "" : title;
    }

    /** Empties the web view (about:blank) so the next show loads its page afresh. */
    public void clear() {
        // Stopping first keeps a pending load from replacing the blank page after it loads.
        webView.stopLoading();
        webView.loadUrl("about:blank");
    }

    /** Detaches the bridge and frees the web view; the manager is not used again. */
    public void destory() {
        // The interface is removed before destroy so the page can no longer reach the bridge while
        // the view is torn down.
        webView.removeJavascriptInterface(BRIDGE_NAME);
        webView.destroy();
        // Calls already posted by onUi still run later; with the listeners nulled they do nothing.
        readyListener = null;
        refreshListener = null;
        pageInfoListener = null;
        viewClickListener = null;
    }

    public void setOnReadyListener(ReadyListener listener) {
        readyListener = listener;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnPageInfoListener(PageInfoListener listener) {
        pageInfoListener = listener;
    }

    public void setOnViewClickListener(ViewClickListener listener) {
        viewClickListener = listener;
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so listener calls are moved
     * to the UI thread here. When the activity is finishing, the event is still logged but
     * dropped.
     */
    private void onUi(String event, Runnable action) {
        ALog.d("WebManager", pageName + " [" + urlTitle + "] " + event);
        if (!activity.isFinishing()) {
            activity.runOnUiThread(action);
        }
    }

    /** What the page calls. */
    public class Bridge {
        @JavascriptInterface
        public void ready() {
            onUi("ready", new Runnable() {
                @Override
                public void run() {
                    if (readyListener != null) {
                        readyListener.onReady();
                    }
                }
            });
        }

        @JavascriptInterface
        public void refresh() {
            onUi("refresh", new Runnable() {
                @Override
                public void run() {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        }

        @JavascriptInterface
        public void pageInfo(final String firstPos, final String title, final String templateId, final String adType) {
            onUi("pageInfo", new Runnable() {
                @Override
                public void run() {
                    if (pageInfoListener != null) {
                        pageInfoListener.onPageInfo(firstPos, title, templateId, adType);
                    }
                }
            });
        }

        @JavascriptInterface
        public void click() {
            onUi("click", new Runnable() {
                @Override
                public void run() {
                    if (viewClickListener != null) {
                        viewClickListener.onClick();
                    }
                }
            });
        }

        @JavascriptInterface
        public void close() {
            onUi("close", new Runnable() {
                @Override
                public void run() {
                    // With no dialog (the card constructor), close only logs; a dialog that is
                    // already hidden is not dismissed again.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
