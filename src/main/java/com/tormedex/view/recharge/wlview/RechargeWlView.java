/*
 * A container that hosts a web page in a WebView alongside two native marks and switches between
 * them. Tapping a mark hides both marks, darkens the status bar and asks the page to show itself.
 * closeWebView hides the page and brings back the mark chosen by markLocation. The page drives
 * this view through the JavaScript object registered as rrwl, and the statistics and close state
 * live in the RechargeConfig singleton. Hosts set the log labels, mark location, ImmersionBar and
 * hide listener, then load the page with setWebviewUrl, whose URL carries account and device flags
 * as encoded JSON.
 */
package com.tormedex.view.recharge.wlview;

import util.UrlBuilder;
import util.JsonUtils;

import app.common.AppSdkFacade;
import app.common.StatLogger;

import app.core.AppContextHolder;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;

import app.recharge.RechargeConfig;
import app.recharge.RechargeJsInterface;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.net.IshuguiRequest;
import com.tormedex.net.WebManager;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AwardUtils;
import app.common.ImmersionBarUtils;
import app.common.PrefsManager;
import app.common.TrackParams;
import app.common.WebViewScripts;

import app.share.ChannelChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class RechargeWlView extends RelativeLayout implements View.OnClickListener {
    public WebView webView;
    public RechargeMarkOneView markOneView;
    public RechargeMarkTwoView markTwoView;

    /**
     * A value of 0 selects markOneView and any other value selects markTwoView, both in
     * updateMarks and in getNativeViewPoint.
     */
    public int markLocation = 0;
    public boolean markTop;
    public Context context;
    /**
     * closeWebView and dismiss call the hide listener only when this is true.
     */
    public boolean exitPage = false;
    public WebViewHideListener listener;
    public ImmersionBar immersionBar;
    public WebManager webManager;

    public String logModule;
    public String logName;

    public void setListener(WebViewHideListener listener) {
        this.listener = listener;
    }

    public RechargeWlView(Context context) {
        this(context, null);
    }

    public RechargeWlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (attrs != null) {
            // markTop defaults to true when the attribute is absent and stays false when the view
            // is built from code. It must be read before initView, which passes it to setHaStatus.
            TypedArray ta = context.obtainStyledAttributes(attrs, com.ishugui.R.styleable.RechargeWlView);
            markTop = ta.getBoolean(0, true);
            ta.recycle();
        }
        // Order matters here: initData uses the webManager created in initView, and bindListeners
        // needs both mark views found there.
        initView();
        initData();
        bindListeners();
    }

    public final void initData() {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each link is loaded into this same WebView and true is returned, so links
                    // open here rather than being handed elsewhere.
                    super.shouldOverrideUrlLoading(view, url);
                    view.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(view, url);
                    return true;
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {

            });
            // A click reported by webManager is logged with the labels from setLogContent and the
            // statistics fields held in RechargeConfig.
            webManager.setOnViewClickListener(new WebManager.ViewClickListener() {
                @Override
                public void onClick() {
                    AppSdkFacade.getInstance().logTrack(getLogModule(RechargeWlView.this), "2", getLogModule(RechargeWlView.this), getLogName(RechargeWlView.this), "0",
                            "czwltcxfc", "style0", "0", RechargeConfig.getInstance().getStatId(), "充值挽留弹窗", RechargeConfig.getInstance().getStatType()
                            , "1", TrackParams.build(), RechargeConfig.getInstance().getStatSource(), RechargeConfig.getInstance().getStatExtra());

                    StatLogger.logEvent("点击", "充值挽留弹窗",
                            RechargeConfig.getInstance().getStatName()
                            , "充值挽留"
                            , "充值挽留"
                            , ""
                            , ""
                            , getLogName(RechargeWlView.this)
                            , RechargeConfig.getInstance().getStatSource()
                            , RechargeConfig.getInstance().getStatExtra());
                }
            });
        }

    }

    /**
     * These static accessors read the labels from the given instance and return null until
     * setLogContent has run.
     */
    public static String getLogName(RechargeWlView rechargeWlView) {
        return rechargeWlView.logName;
    }

    public static String getLogModule(RechargeWlView rechargeWlView) {
        return rechargeWlView.logModule;
    }

    public final void initView() {
        View mMessageRootView = LayoutInflater.from(context).inflate(R.layout.view_recharge_wl, this);
        webView = mMessageRootView.findViewById(R.id.webview);

        // The context is cast to Activity, so this view can only be built from an Activity
        // context.
        webManager = new WebManager((Activity) context, webView, context.getClass().getName());
        webManager.init();
        // Page scripts reach this view through the object named rrwl, which is given this
        // instance.
        webView.addJavascriptInterface(new RechargeJsInterface(this), "rrwl");

        markOneView = mMessageRootView.findViewById(R.id.markright);
        // The first mark's margins are computed here, once, from the markTop value read in the
        // constructor.
        markOneView.setHaStatus(markTop);
        markTwoView = mMessageRootView.findViewById(R.id.markbottom);

    }

    public long lastClickTime;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Taps 500 ms apart or closer act once. For example, taps at 1000 and 1500 ms act only on
        // the first.
        if ((currentTime - lastClickTime) > 500) {
            lastClickTime = currentTime;
            switch (v.getId()) {
                case R.id.markright:
                case R.id.markbottom:
                    ALog.log("***************************top:" + markTwoView.getTop());
                    // Both marks are hidden before the page is shown, and the page is then asked
                    // to display itself with the configured show time.
                    hideMarks();
                    if (immersionBar != null) {
                        ImmersionBarUtils.setStatusBarColor(immersionBar, R.color.color_72_000000);
                        ImmersionBarUtils.setDarkFont(immersionBar, false);
                    }
                    showWebView(true);
                    RechargeConfig rechargeConfig = RechargeConfig.getInstance();

                    AppSdkFacade.getInstance().logTrack(logModule, "2", logModule, logName, "0",
                            "czwltcxfc", "style0", "0", RechargeConfig.getInstance().getStatId(), "充值挽留弹窗", RechargeConfig.getInstance().getStatType()
                            , "1", TrackParams.build(), rechargeConfig.getStatSource(), rechargeConfig.getStatExtra());

                    // The exposure logging uses the same RechargeConfig fields, fetched once into
                    // rechargeConfig.
                    StatLogger.logExpose(rechargeConfig.getStatSource(), rechargeConfig.getStatExtra(), rechargeConfig.getStatName());

                    StatLogger.logEvent("点击", "充值挽留弹窗",
                            RechargeConfig.getInstance().getStatName()
                            , "充值挽留"
                            , "充值挽留"
                            , ""
                            , ""
                            , logName
                            , RechargeConfig.getInstance().getStatSource()
                            , RechargeConfig.getInstance().getStatExtra());

                    break;
                default:
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void hideMarks() {
        if (markOneView != null && markOneView.getVisibility() != GONE) {
            markOneView.setVisibility(GONE);
        }
        if (markTwoView != null && markTwoView.getVisibility() != GONE) {
            markTwoView.setVisibility(GONE);
        }

    }

    public boolean isWebViewVisible() {
        return webView != null && webView.getVisibility() == VISIBLE;

    }

    public void hideWebView() {
        if (webView != null && webView.getVisibility() != GONE) {
            webView.setVisibility(GONE);
        }
    }

    public void showWebView(boolean isload) {
        if (webView != null && webView.getVisibility() != VISIBLE) {
            webView.setVisibility(VISIBLE);
        }
        // When isload is true, the page's window.showWebview is also called with RechargeConfig's
        // show time; for example, a time of 30 gives window.showWebview(30). When false, the view
        // is only made visible.
        if (isload) {
            int times = RechargeConfig.getInstance().getShowTime();
            ALog.log("showWebView***************time:" + times);
            WebViewScripts.executeScript((Activity) context, webView, "javascript:window.showWebview(" + times + ")");
        }
    }

    public void setExitPage(boolean exitPage) {
        this.exitPage = exitPage;
    }

    /**
     * Returns from the page to a mark. It restores a white status bar with dark text, hides the
     * page, shows the mark selected by markLocation, records the close type, resets RechargeConfig
     * and posts an event. The host is told only when exitPage is set.
     */
    public void closeWebView(int type) {
        if (immersionBar != null) {
            ImmersionBarUtils.setStatusBarColor(immersionBar, R.color.color_100_ffffff);
            ImmersionBarUtils.setDarkFont(immersionBar, true);
        }
        hideWebView();
        updateMarks();
        RechargeConfig.getInstance().setCloseType(type);
        RechargeConfig.getInstance().reset();
        EventBusUtils.sendMessage(81111119);
        if (listener != null) {
            if (exitPage) {
                listener.onHideWebView();
            }
        }
    }

    public void closeDialog() {
        // This only runs the page's window.closeDialog script and changes no native state itself.
        WebViewScripts.executeScript((Activity) context, webView, "javascript:window.closeDialog()");
    }

    public void setWebviewUrl(String url) {
        if (webView != null) {
            // An empty url builds to an empty string, which is still loaded.
            String viewurl = buildUrl(url);
            ALog.log("RechargeWlView:" + "setWebviewUrl:finalUrl:" + viewurl);
            webView.loadUrl(viewurl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, viewurl);
        }
    }

    public void setLogContent(String logModule, String logName) {
        this.logModule = logModule;
        this.logName = logName;
    }

    // Adds the common and page parameters as an encoded "json" query parameter.
    public final String buildUrl(String url) {
        // Null or empty input returns at once without collecting any parameters.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        HashMap<String, Object> childParamsMap = new HashMap<>();
        childParamsMap.put("pub", IshuguiRequest.buildCommonParams(AppContextHolder.getContext(), false));

        HashMap<String, String> priMap = new HashMap<>();
        // The flags use "1" and "2" as their two states. shareSupport maps true to "2", while
        // isLogin, isVip and isOpenNotify map true to "1".
        priMap.put("shareSupport", ChannelChecker.isShareSupported(context) ? "2" : "1");
        PrefsManager pm = PrefsManager.getInstance(context);
        boolean isLogin = PrefsManager.getInstance(context).isBindAccountLoggedIn();
        priMap.put("isLogin", isLogin ? "1" : "2");
        boolean isVip = PrefsManager.defaultInstance().isVip();
        boolean isSuperVip = PrefsManager.defaultInstance().isSuperVip();
        // Either kind of VIP counts as VIP.
        if (isVip || isSuperVip) {
            priMap.put("isVip", "1");
        } else {
            priMap.put("isVip", "2");
        }
        String bm = pm.getPersonReadPref() + "";
        priMap.put("sex", bm);
        String maxaward = AwardUtils.getInstance().getMaxAward() + "";
        priMap.put("maxAward", maxaward);
        // uId is sent only for a logged-in user whose id is non-empty.
        if (isLogin) {
            String uId = AwardUtils.getUserId(context, isLogin);
            if (!TextUtils.isEmpty(uId)) {
                priMap.put("uId", uId);
            }
        }

        boolean notificationIsOpen = NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled();
        priMap.put("isOpenNotify", notificationIsOpen ? "1" : "2");

        priMap.put("app_scheme", getResources().getString(R.string.single_scheme));
        priMap.put("app_host", "calander_web");
        childParamsMap.put("pri", priMap);
        String jsonStr = JsonUtils.toJson(childParamsMap);
        try {
            ALog.log("活动中心公共参数：jsonStr:" + jsonStr);
            // If encoding throws, the exception is logged and the unencoded JSON is passed on.
            jsonStr = URLEncoder.encode(jsonStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ALog.logException(e);
        }
        String finUrl = UrlBuilder.addParam(url, "json", jsonStr);

        if (!TextUtils.isEmpty(finUrl)) {
            if (!finUrl.startsWith("http://")
                    && !finUrl.startsWith("file:///")
                    && !finUrl.startsWith("https://")
                    && !finUrl.startsWith("svn://")) {
                finUrl = "http://" + finUrl;
            }
        }
        return finUrl;
    }

    public void setMark_location(int mark_location) {
        this.markLocation = mark_location;
    }

    /**
     * Shows the mark chosen by markLocation and hides the other. The pulse starts only when the
     * first mark turns from hidden to visible and stops when it is hidden, so repeated calls do
     * not restart it.
     */
    public void updateMarks() {
        if (markLocation == 0) {
            if (markTwoView != null && markTwoView.getVisibility() != GONE) {
                markTwoView.setVisibility(GONE);
            }
            if (markOneView != null && markOneView.getVisibility() != VISIBLE) {
                markOneView.setVisibility(VISIBLE);
                markOneView.startAnim();
            }
        } else {
            if (markOneView != null && markOneView.getVisibility() != GONE) {
                markOneView.setVisibility(GONE);
                markOneView.stopAnim();
            }
            if (markTwoView != null && markTwoView.getVisibility() != VISIBLE) {
                markTwoView.setVisibility(VISIBLE);
            }
        }
    }

    public final void bindListeners() {
        markOneView.setOnClickListener(this);
        markTwoView.setOnClickListener(this);
    }


    /**
     * Both marks get the same text whichever is visible, so a later switch of markLocation still
     * shows the current text.
     */
    private void setDjsTextData(String msg) {
        markOneView.setTimeText(msg);
        markTwoView.setTimeText(msg);
    }


    /**
     * Ends the whole flow: it clears the shown flag in RechargeConfig, notifies it, posts an
     * event, restores the status bar and hides the page, both marks and this view. The listener is
     * called only when exitPage is set and type is not 1.
     */
    public void dismiss(int type) {
        RechargeConfig.getInstance().setWebShown(false);
        RechargeConfig.getInstance().onDismissed();
        EventBusUtils.sendMessage(81111120);
        if (immersionBar != null) {
            ImmersionBarUtils.setStatusBarColor(immersionBar, R.color.color_100_ffffff);
            ImmersionBarUtils.setDarkFont(immersionBar, true);
        }
        hideWebView();
        hideMarks();
        setVisibility(GONE);
        if (listener != null) {
            if (exitPage) {
                if (type != 1) {
                    listener.onHideWebView();
                }

            }
        }
    }

    /**
     * Reports the position, relative to this view, of the mark chosen by markLocation as JSON
     * whose type, x and y are strings. For example, markLocation 1 with the second mark at left 40
     * and top 900 gives type "1", x "40" and y "900". Any exception yields the plain string "0".
     */
    public String getNativeViewPoint() {
        try {
            JSONObject result = new JSONObject();
            result.put("type", "" + markLocation);
            int top;
            int left;
            if (markLocation == 0) {
                top = markOneView.getTop();
                left = markOneView.getLeft();
            } else {
                top = markTwoView.getTop();
                left = markTwoView.getLeft();
            }
            ALog.log("getNativeViewPoint:top:" + top + " left:" + left);
            result.put("x", "" + left);
            result.put("y", "" + top);
            return result.toString();
        } catch (Exception e) {
            return "0";
        }
    }


    public void setImmersionBar(ImmersionBar immersionBar) {
        this.immersionBar = immersionBar;

    }

    /**
     * Forwards result as the time text of both marks.
     */
    public void setImageData(String result) {
        setDjsTextData(result);
    }

    /**
     * The host implements this to react when the page closes while exitPage is set.
     */
    public interface WebViewHideListener {
        void onHideWebView();
    }
}
