/*
 * Shows a web page in a full-window dialog, reports its exposure and clicks to analytics, and can
 * play a looping hand-and-circle hint animation over it. Callers pass a page address to
 * showWithUrl, which stores it and posts a load on the main thread that only runs when no load is
 * pending and canShow allows it. The page address is always sent through buildParams, which
 * appends a URL-encoded json parameter holding public and private fields. The WebManager made in
 * initData connects the page to the dialog: its ready, refresh, page-info and click callbacks
 * update this dialog's fields and send tracking events. Dismissing records a next-show time for
 * the current address, which canShow later checks before allowing another show.
 */
package app.dialog;

import app.core.AppContextHolder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.net.IshuguiRequest;
import com.tormedex.net.WebManager;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.api.BookApiService;
import app.api.UrlConfig;
import app.share.ChannelChecker;
import app.popup.ToastUtils;
import app.common.AnimationHelper;
import app.common.AwardUtils;
import app.common.TrackParams;
import app.common.JsBridgeUtils;
import app.common.PrefsManager;
import app.common.ViewShowHelper;
import app.common.AppSdkFacade;
import app.common.StatLogger;
import util.JsonUtils;
import executor.ThreadPool;
import util.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 主webView dialog
 */

public class WebViewDialog extends AbsDialog {


    public boolean autoShow; // 是否自动显示手指动画
    public boolean forceShow; // 是否强制显示H5弹窗
    /**
     * True from the moment showWithUrl starts a load until the page finishes, fails, or the dialog
     * is dismissed; blocks a second load in between.
     */
    public boolean loading;
    public boolean hasReadyListener;
    public int dialogType;
    /**
     * Time in milliseconds of the last load started by showWithUrl; a pending load older than 30
     * seconds is treated as stale.
     */
    public long lastLoadTime;
    /**
     * Address handed to buildParams for every load, and the key for the next-show time stored on
     * dismiss and checked in canShow.
     */
    public String currentUrl;
    /**
     * Raw address kept for reportUrl, which clears its cached data in the background; showWithUrl
     * sets it to the same value as currentUrl.
     */
    public String url;
    public String title = "";
    public String positionId = "";
    public String adType = "";
    public String moduleName = "";
    public String channel;
    public String channelName = "";
    public String extraValue = "";
    public View handView;
    public View circleView;
    /**
     * When false, the back key leaves the dialog open.
     */
    public boolean backEnabled = true;
    /**
     * Main-thread handler; destroy sets it to null.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public HashMap<String, String> extraParams;
    public AnimatorSet circleAnimator; // circle animation
    public AnimatorSet handAnimator; // hand animation
    public AnimatorSet fadeAnimator; // fade animation
    public AnimatorListenerAdapter circleListener;
    public AnimatorListenerAdapter handListener;
    public WebManager webManager;
    public ReadyCallback readyCallback;
    public WebView webView;
    /**
     * False from each show() until the page's ready callback fires, when hasReadyListener was
     * passed in.
     */
    public boolean ready = false;
    public Activity activity;

    public static boolean sShowGuard;

    public WebViewDialog(Activity activity) {
        super(activity, R.style.dialog_webview);
        this.activity = activity;
        setContentView(R.layout.dialog_web_view);
        setProperty(1, 1);
    }

    /**
     * Same as the three-argument constructor with no ready listener.
     */
    public WebViewDialog(Activity activity, boolean forceShow) {
        this(activity, forceShow, false);
    }

    /**
     * hasReadyListener decides whether initData registers a WebManager ready listener, the only
     * path that sets ready to true.
     */
    public WebViewDialog(Activity activity, boolean forceShow, boolean hasReadyListener) {
        super(activity, R.style.dialog_webview);
        this.forceShow = forceShow;
        this.hasReadyListener = hasReadyListener;
        this.activity = activity;
        setContentView(R.layout.dialog_web_view);
        setProperty(1, 1);
    }

    /**
     * Does nothing with the notification.
     */
    public void onShelfNotification(ShelfNotificationBean.ShelfNotification notification) {
    }

    public void setReadyCallback(ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    /**
     * 供外界调用js方法
     */
    public void callJs(String func, String... params) {
        // Needs initData to have run first, since webManager is created there.
        webManager.loadJS(func, params);
    }

    /**
     * 是否准备好
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * 设置js准备状态
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * onDetachedFromWindow
     */
    @Override
    public void onDetachedFromWindow() {
        // Listeners are removed before cancel because cancelling fires onAnimationEnd, which would
        // otherwise start the next animation of the loop again; the fade animator has no listener,
        // so it is only cancelled.
        super.onDetachedFromWindow();
        if (handAnimator != null) {
            handAnimator.removeAllListeners();
            handAnimator.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        if (circleAnimator != null) {
            circleAnimator.removeAllListeners();
            circleAnimator.cancel();
        }
        // Both hint views are hidden even when no animation was ever started, so initView must
        // have found them.
        handView.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
    }

    /**
     * setDialogType
     */
    public void setDialogType(int type) {
        this.dialogType = type;
    }


    /**
     * onEventMainThread
     */
    public void onEventMainThread(EventMessage mes) {
        mes.getType();
        // Only request code 410018 with a non-null bundle is handled; any other message is
        // ignored.
        int requestCode = mes.getRequestCode();
        Bundle bd = mes.getBundle();
        if (requestCode == 410018 && bd != null) {
            ALog.trace("VIP_AUTO_KF");
            String status = bd.getString("status");
            String msg = bd.getString("msg");
            // A status other than "1" neither shows a toast nor notifies the page.
            if ("1".equals(status)) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showTextShort(msg);
                }
                // Tells the loaded page through the bridge that the contract step succeeded.
                webManager.loadJS("contractSuccessCallback");
            }
        }
    }

    @Override
    public void dismiss() {
        // Unregisters from the event bus after closing, matching the register in show().
        super.dismiss();
        EventBusUtils.unregister(this);
        // Stores the next allowed show time for this address; canShow reads it unless forceShow is
        // set or the host is Main2Activity.
        PrefsManager.getInstance(AppContextHolder.getContext()).setNextTime(currentUrl); // 记录时间
        // Clears the loading flag so the next showWithUrl can load again.
        clearWebManager();
        EventBusUtils.sendMessage(10018, null, null);
    }

    /**
     * destroy this dialog
     */
    public void destroy() {
        // Dismisses first so the next-show time is saved and the loading flag cleared before the
        // web manager is torn down.
        dismiss();
        if (webManager != null) {
            webManager.destory();
        }
        // show() dereferences handler, so destroy must be the last call made on this dialog.
        if (null != handler) {
            handler.removeCallbacks(null);
            handler = null;
        }
    }

    /**
     * 初始webView
     */
    @Override
    public void initView() {
        // webView, handView and circleView must be found here before initData and the animation
        // code use them.
        webView = (WebView) findViewById(R.id.webview);
        handView = findViewById(R.id.iv_anim_hand);
        circleView = findViewById(R.id.iv_anim_circle);
    }

    /**
     * override show方法
     */
    @Override
    public void show() {
        // Reset on every show so callers of isReady wait for the new page's ready callback.
        setReady(false);
        // Nothing is shown when canShow fails or no address was set; no event registration or
        // exposure report happens then either.
        if (canShow() && !isUrlEmpty()) {
            super.show();
            //订阅
            EventBusUtils.register(this);
            // 上报展现
            reportExposure();
            handler.removeCallbacks(null);
            // Applied after super.show() because the window's decor view is used for the system UI
            // flags.
            applyImmersive(getWindow().getDecorView());
            // The hint animation only starts when setAutoShow(true) was called before show().
            if (autoShow) {
                startHandAnimation();
            }
        }
    }

    @Override
    public void initData() {
        // Needs webView from initView; the activity's simple class name is passed along with it.
        webManager = new WebManager(activity, webView, this, activity.getClass().getSimpleName());
        webManager.init();
        // Without this listener ready stays false and readyCallback is never called.
        if (hasReadyListener) {
            webManager.setOnReadyListener(new WebManager.ReadyListener() {
                @Override
                public void onReady() {
                    setReady(true);
                    if (getReadyCallbackOf(WebViewDialog.this) != null) {
                        getReadyCallbackOf(WebViewDialog.this).onReady();
                    }
                }
            });
        }
        webManager.setOnRefreshListener(new WebManager.RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh request from the page reloads currentUrl with freshly built parameters
                // through loadCurrentUrl.
                reloadPage(WebViewDialog.this);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String aTitle) {
                super.onReceivedTitle(view, aTitle);
                // Titles longer than 20 characters are cut for tracking: a 25-character title
                // keeps its first 20 characters, while setUrlTitle still receives the whole title.
                if (!TextUtils.isEmpty(aTitle) && aTitle.length() > 20) {
                    title = aTitle.substring(0, 20);
                } else {
                    title = aTitle;
                }
                getWebManager(WebViewDialog.this).setUrlTitle(aTitle);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                ALog.info("onPageFinished ");
                // Clears the flag set by showWithUrl so a later showWithUrl can start a new load.
                setLoading(WebViewDialog.this, false);
                // The page is notified unless the finished address contains about:blank; an empty
                // address still gets the notification.
                if (TextUtils.isEmpty(url) || !url.contains("about:blank")) {
                    // 通知页面加载完成
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Builds a javascript: call to the page's onPageFinished function with
                            // an empty argument, posted so it runs after the current callback
                            // returns.
                            String js = JsBridgeUtils.JS_PREFIX + JsBridgeUtils.buildJsCall("onPageFinished", "");
                            view.loadUrl(js);
                            SensorsDataAutoTrackHelper.loadUrl2(view, js);
                        }
                    });
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ALog.info("onPageStarted:" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ALog.info("--onReceivedError description:" + description + " failingUrl:" + failingUrl);
                // A failed load clears the loading flag and the web manager state, the same as on
                // dismiss.
                resetLoadingState(WebViewDialog.this);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                ALog.info("onReceivedSslError  error = " + error);
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every address is loaded in this same WebView and true is returned, so links
                // never open outside the dialog.
                super.shouldOverrideUrlLoading(view, url);
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }
        });
        // Returning true consumes the long press so the WebView shows no selection or context
        // menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {//屏蔽长按事件
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    /**
     * 加载webView
     */
    public final void loadCurrentUrl() {
        // No load is posted when no address has been set yet.
        if (TextUtils.isEmpty(currentUrl)) return;
        // Posted to the main thread because WebView calls must run there and refresh callbacks may
        // arrive elsewhere.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebView currentWebView = getWebView(WebViewDialog.this);
                // Parameters are rebuilt on each reload, so login state and user id are current at
                // the time of the reload.
                String urlCur = buildUrl(WebViewDialog.this, getCurrentUrlOf(WebViewDialog.this));
                currentWebView.loadUrl(urlCur);
                SensorsDataAutoTrackHelper.loadUrl2(currentWebView, urlCur);
            }
        });
    }

    public final String getContextName() {
        Context ctx = getContext();
        // Falls back to the fixed name "sj" when there is no context.
        String alias = (ctx != null ? ctx.getClass().getSimpleName() : "sj");
        return alias;
    }

    public final boolean isUrlEmpty() {
        return TextUtils.isEmpty(currentUrl);
    }

    /**
     * Dialog type 1 skips the exposure report here; for it the exposure is sent from onPageInfo,
     * once the page reports its position and title.
     */
    public final void reportExposure() {
        reportUrl();
        if (dialogType != 1) {
            AppSdkFacade.getInstance().logTrack(getContextName(), "1", "dialog_expo", "H5弹窗", "0", "h5_dialog", "H5弹窗",
                    "0", positionId, title, "0", adType, TrackParams.build(), channelName, extraValue);
            reportShow();
        }
    }

    public final void clearWebManager() {
        loading = false;
        if (webManager != null) {
            webManager.clear();
        }
    }

    // 构造公共参数
    public final String buildParams(String url) {
        return buildParams(url, extraParams);
    }

    /** The page's url with the public parameters (json={pub, pri}); extraParams may be null. */
    public static String buildParams(String url, HashMap<String, String> extraParams) {

        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> aiParams = new HashMap<>();
        String pub = IshuguiRequest.getPublicParams(AppContextHolder.getContext(), false);
        params.put("pub", pub);
        // shareSupport is "2" when sharing is supported and "1" otherwise; isLogin below uses "1"
        // for logged in and "2" for not.
        aiParams.put("shareSupport", ChannelChecker.isShareSupported(AppContextHolder.getContext()) ? "2" : "1");
        boolean isLogin = PrefsManager.getInstance(AppContextHolder.getContext()).isBindAccountLoggedIn();
        aiParams.put("isLogin", isLogin ? "1" : "2");
        aiParams.put("sex", "" + PrefsManager.getInstance(AppContextHolder.getContext()).getPersonReadPref());
        aiParams.put("maxAward", "" + AwardUtils.getInstance().getMaxAward());
        // uId is only added when the user is logged in and a non-empty id comes back.
        if (isLogin) {
            String uid = AwardUtils.getUserId(AppContextHolder.getContext(), isLogin);
            if (!TextUtils.isEmpty(uid)) {
                aiParams.put("uId", uid);
            }
        }
        // Extra entries are added last, so a caller's key such as "sex" replaces the built-in
        // value.
        if (extraParams != null) {
            aiParams.putAll(extraParams);
        }
        params.put("pri", aiParams);

        // Gives an object of the form {"pub": ..., "pri": {...}}, with pub holding the public
        // request parameter string.
        String json = JsonUtils.toJson(params);
        //Throws UTF-8 is unknown exception
        try {
            ALog.debug("活动中心公共参数：jsonStr:" + json);
            // If encoding fails, the raw json string is appended instead.
            json = URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ALog.printStackTrace(e1);
        }
        if (!TextUtils.isEmpty(url)) {
            Uri aUri = Uri.parse(url);
            // An address with no host is made absolute by putting the root URL in front:
            // "act/page.html" becomes the root URL followed by "act/page.html".
            if (aUri != null && TextUtils.isEmpty(aUri.getHost())) {
                url = UrlConfig.rootUrl() + url;
            }
        }

        // An empty or null address is passed through as is, without the root URL.
        return UrlBuilder.addParam(url, "json", json);
    }

    // 设置 moduleName
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * 上报url
     */
    public final void reportUrl() {
        final String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            // The cache clear runs on a pool thread, and any exception it throws is only logged.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        BookApiService.getInstance(AppContextHolder.getContext()).clearCache(url);
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                }
            });
        }
    }

    /**
     * 设置沉浸式布局
     */
    public void applyImmersive(View mainRoot) {
        // The flags are only set on KitKat and later; the sticky immersive flag needs that API
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            mainRoot.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 设置是否自动展现动画
     */
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /**
     * 设置页面信息和点击事件监听
     */
    @Override
    public void setListener() {
        // Needs webManager, so initData must have run first.
        webManager.setOnPageInfoListener(new WebManager.PageInfoListener() {
            @Override
            public void onPageInfo(String firstPos, String templatetitle, String teplateId, String adType) {
                // Page info that arrives while the dialog is not showing is dropped, so the fields
                // keep their old values.
                if (isShowing()) {
                    setPositionId(WebViewDialog.this, firstPos);
                    setTitle(WebViewDialog.this, templatetitle);
                    setAdType(WebViewDialog.this, adType);
                    // Only dialog type 1 reports its exposure here, under the exit-app tab; other
                    // types reported theirs from reportExposure during show().
                    if (getDialogType(WebViewDialog.this) == 1) {
                        AppSdkFacade.getInstance().logTrack(getContextNameOf(WebViewDialog.this), "1", "dialog_expo",
                                "H5弹窗", "0", "exit_app", "退出APP", "0",
                                getPositionId(WebViewDialog.this), getTitle(WebViewDialog.this), "0",
                                getAdType(WebViewDialog.this), TrackParams.build(), getChannelName(WebViewDialog.this),
                                getExtraValue(WebViewDialog.this));
                        StatLogger.logEvent("曝光", "H5弹窗 退出APP", moduleName, title, title, positionId, "", channel);
                    }
                }
            }
        });
        webManager.setOnViewClickListener(new WebManager.ViewClickListener() {
            @Override
            public void onClick() {
                String tabName = "h5_dialog";
                String contentTitle = "H5弹窗";
                // Clicks are tracked under h5_dialog unless the dialog type is 1, when the
                // exit-app tab and title are used.
                if (dialogType == 1) {
                    tabName = "exit_app";
                    contentTitle = "退出APP";
                }
                AppSdkFacade.getInstance().logTrack(getContextNameOf(WebViewDialog.this), "2", "dialog_expo", "H5弹窗", "0",
                        tabName, contentTitle, "0", positionId, title, "0", adType, TrackParams.build(), channelName,
                        extraValue);
                StatLogger.logEvent("点击", contentTitle, moduleName, title, title, positionId, "", channel, channelName, extraValue);
            }
        });
    }

    /**
     * Each animator is created only once, so later calls reuse the same objects and listeners.
     */
    public final void initAnimators() {
        if (circleAnimator == null) {
            circleAnimator = AnimationHelper.createCircleAnimator(circleView);
            circleListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Circle end starts the hand again, and hand end starts circle and fade, so
                    // the hint loops until the animators are cancelled on detach.
                    getHandAnimator(WebViewDialog.this).start();
                    getCircleView(WebViewDialog.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    getCircleView(WebViewDialog.this).setVisibility(View.VISIBLE);
                }
            };
        }
        if (handAnimator == null) {
            handAnimator = AnimationHelper.createHandAnimator(handView);
            handListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    getCircleAnimator(WebViewDialog.this).start();
                    getFadeAnimator(WebViewDialog.this).start();
                }
            };
        }
        if (fadeAnimator == null) {
            // The fade animator works on the hand view, so it runs together with the circle once
            // the hand motion ends.
            fadeAnimator = AnimationHelper.createFadeAnimator(handView);
        }
    }

    /**
     * Called from show() when autoShow is set; the hand view is shown first because the detach
     * handler leaves it hidden.
     */
    public final void startHandAnimation() {
        handView.setVisibility(View.VISIBLE);
        initAnimators();
        attachAnimatorListeners();
        handAnimator.start();
    }

    public final void attachAnimatorListeners() {
        // getListeners returns null when an animator has no listeners, so each listener is added
        // once, and again after removeAllListeners on detach.
        if (circleAnimator.getListeners() == null) {
            circleAnimator.addListener(circleListener);
        }
        if (handAnimator.getListeners() == null) {
            handAnimator.addListener(handListener);
        }
    }

    /**
     * 判断是否可以显示
     */
    @Override
    public boolean canShow() {
        // With forceShow, or when hosted by Main2Activity, only an already showing dialog blocks
        // the show; otherwise the stored next-show time for currentUrl must also have been
        // reached.
        if (forceShow) {// 强制显示时只判断是否已在显示
            return !isShowing();
        }
        if (activity instanceof Main2Activity) {
            return !isShowing();
        }
        return !isShowing() && PrefsManager.getInstance(getContext()).isNextTimeReached(currentUrl);
    }

    /**
     * 外界调用来显示
     */
    public void showWithUrl(String aUrl, String aFirstPos, String aTitle, String aAdType, String aChannel) {
        // A null or empty address returns at once and leaves all fields unchanged.
        if (TextUtils.isEmpty(aUrl)) {// aURL 不能为空
            return;
        }
        this.channel = aChannel;
        // An address containing "rechargetwo" with no position gets position "-1", a fixed title
        // and ad type "32"; a position passed in keeps the given values.
        if (aUrl.contains("rechargetwo") && TextUtils.isEmpty(aFirstPos)) {
            aFirstPos = "-1";
            aTitle = "二充活动";
            aAdType = "32";
        }
        ALog.markTag("DialogWebView");
        positionId = aFirstPos;
        title = aTitle;
        adType = aAdType;
        setUrl(aUrl);
        currentUrl = aUrl;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //计算时间差，超过30秒重置
                if (System.currentTimeMillis() > (getLastLoadTime(WebViewDialog.this) + 30000)) {
                    setLoading(WebViewDialog.this, false);
                }
                // canShow is checked here, before loading, as well as again in show().
                if (!isLoading(WebViewDialog.this) && canShow()) {
                    setLoading(WebViewDialog.this, true);
                    WebView webView = getWebView(WebViewDialog.this);
                    String url = buildUrl(WebViewDialog.this, getCurrentUrlOf(WebViewDialog.this));
                    webView.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                    // The start time is only updated when a load actually starts.
                    setLastLoadTime(WebViewDialog.this, System.currentTimeMillis());
                }
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getUrl() {
        return url;
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    /**
     * Called on the main thread from the ready listener after ready is set to true.
     */
    public interface ReadyCallback {
        void onReady();
    }

    /**
     * The channel argument is stored as channelName, kept apart from the channel given to
     * showWithUrl.
     */
    public void setExtras(String moduleName, String channel, String extraValue) {
        this.moduleName = moduleName;
        this.channelName = channel;
        this.extraValue = extraValue;
    }

    /**
     * These static helpers read and write one dialog's fields; the anonymous listeners and
     * runnables above reach the dialog's state through them.
     */
    public static WebView getWebView(WebViewDialog target) {
        return target.webView;
    }

    public static String buildUrl(WebViewDialog target, String piece) {
        return target.buildParams(piece);
    }

    public static String getCurrentUrlOf(WebViewDialog target) {
        return target.currentUrl;
    }

    public static ReadyCallback getReadyCallbackOf(WebViewDialog target) {
        return target.readyCallback;
    }

    public static boolean isLoading(WebViewDialog target) {
        return target.loading;
    }

    public static long getLastLoadTime(WebViewDialog target) {
        return target.lastLoadTime;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setLoading(WebViewDialog target, boolean value) {
        return target.loading = value;
    }

    public static long setLastLoadTime(WebViewDialog target, long value) {
        return target.lastLoadTime = value;
    }

    public static String getContextNameOf(WebViewDialog target) {
        return target.getContextName();
    }

    public static String getTitle(WebViewDialog target) {
        return target.title;
    }

    public static String getChannel(WebViewDialog target) {
        return target.channel;
    }

    public static String getModuleName(WebViewDialog target) {
        return target.moduleName;
    }

    public static String getChannelName(WebViewDialog target) {
        return target.channelName;
    }

    public static String getExtraValue(WebViewDialog target) {
        return target.extraValue;
    }

    public static int getDialogType(WebViewDialog target) {
        return target.dialogType;
    }

    public static String setTitle(WebViewDialog target, String value) {
        return target.title = value;
    }

    public static AnimatorSet getHandAnimator(WebViewDialog target) {
        return target.handAnimator;
    }

    public static View getCircleView(WebViewDialog target) {
        return target.circleView;
    }

    /**
     * Used by the refresh listener; the reload is posted, not run at once.
     */
    public static void reloadPage(WebViewDialog target) {
        target.loadCurrentUrl();
    }

    public static AnimatorSet getCircleAnimator(WebViewDialog target) {
        return target.circleAnimator;
    }

    public static AnimatorSet getFadeAnimator(WebViewDialog target) {
        return target.fadeAnimator;
    }

    /**
     * Used on load errors; clears the loading flag and the web manager.
     */
    public static void resetLoadingState(WebViewDialog target) {
        target.clearWebManager();
    }

    public static WebManager getWebManager(WebViewDialog target) {
        return target.webManager;
    }

    public static String setAdType(WebViewDialog target, String value) {
        return target.adType = value;
    }

    public static String setPositionId(WebViewDialog target, String value) {
        return target.positionId = value;
    }

    public static String getAdType(WebViewDialog target) {
        return target.adType;
    }

    public static String getPositionId(WebViewDialog target) {
        return target.positionId;
    }

    /**
     * When a read-open book id is stored and a read flag or read-quit flag is set, the exposure
     * event waits until the WebView is reported shown and then another 600 ms; otherwise it is
     * logged at once.
     */
    public final void reportShow() {
        if (!TextUtils.isEmpty(PrefsManager.defaultInstance().getLogReadOpenBid())
                && (PrefsManager.defaultInstance().isReadFlag() || PrefsManager.defaultInstance().isReadQuit())) {
            ViewShowHelper.observe(webView, new ViewShowHelper.ShowCallback() {
                @Override
                public void onShow() {
                    // A handler made without a looper binds to the thread that runs onShow.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StatLogger.logEvent("曝光", "H5弹窗", moduleName, title, title, positionId, "", channel, channelName, extraValue);
                        }
                    }, 600);
                }

                @Override
                public void onHide() {

                }
            });
        } else {
            StatLogger.logEvent("曝光", "H5弹窗", moduleName, title, title, positionId, "", channel, channelName, extraValue);
        }
    }
}
