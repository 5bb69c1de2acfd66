/*
 * Decides whether a floating buoy window should appear for the host app, builds its window layout,
 * and adds or removes it through the WindowManager. The entry point is initAndCheckShow. Its
 * initContext step stores the context, appInfo and createMode that later methods read. Then
 * showBuoyIfAllowed checks multi-window state, the app state, createMode and stored hide events
 * before requestOverlayAndShow reaches showSmallWindow. The view is created under lock, but
 * adding, removing and refreshing it are posted as message codes to a main-looper Handler.
 * Remote-service callbacks write redState and isAutoHide and likewise end in handler messages.
 */
package nortetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.huawei.appmarket.component.buoycircle.a.a_2;
import com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyBridgeActivity;
import com.huawei.appmarket.component.buoycircle.impl.i.f_2;
import com.huawei.appmarket.component.buoycircle.impl.view.e_2;

import listener.BuoyListener;
import logger.BuoyLog;
import notch.NotchDelegate;
import notch.NotchHelper;
import remote.BookInfoConverter;
import remote.BuoyDialogClient;
import remote.BuoyServiceClient;
import remote.LocalBookLoader;
import report.BuoyReporter;
import settings.PositionStore;
import util.DimensionUtil;
import util.ResourceLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浮标窗口的管理类
 */
public class FloatWindowManager {

    /**
     * Lazily created singleton. Several callbacks below go through getInstance() instead of the
     * enclosing instance, which is the same object once it exists.
     */
    public static FloatWindowManager instance;

    /**
     * The buoy view; null means no buoy exists. It is set in showSmallWindow. It is cleared when
     * adding fails, when removeBuoyCircle runs, or when removeSmallWindow has no context or
     * appInfo.
     */
    public e_2 smallWindow;

    /**
     * Created on the first show and reused while the buoy exists. It is cleared together with
     * smallWindow, so the next show recomputes the position from the saved ratios.
     */
    public LayoutParams layoutParams;

    /**
     * Set to true only in createLayoutParams when the notch layout is applied, and never reset in
     * this class. NoticeManager reads it through isLayoutAdded.
     */
    public boolean isBuoyPlaced;

    public BuoyListener listener;

    /**
     * Set by initContext; most methods return early or log an error while it is null.
     */
    public Context context;

    /**
     * Created lazily by getMsgHandler on the main looper of context, so the view work in
     * handleMessage runs on that looper's thread.
     */
    public Handler handler;

    /**
     * Guards the check-then-create of smallWindow in showSmallWindow and the check in
     * removeSmallWindow. The handler-side add and remove do not take it.
     */
    public final Object lock = new Object();

    public a_2 appInfo;

    /**
     * Changed by setAutoHideAndShow, resetAutoHideState and the retCode handling in the result
     * callbacks; reverseUpCallback acts only while it is true.
     */
    public boolean isAutoHide = false;

    /**
     * -1 means unknown; otherwise it holds an isNeedRed value or a 0 set directly.
     * refreshSmallWindowMode passes redState == 0 to the view, so -1 and any nonzero value both
     * pass false.
     */
    public int redState = -1;

    /**
     * appId, appName and packageName are copied from appInfo in initContext and passed with every
     * remote service request.
     */
    public String appId;

    public String appName;

    public String packageName;

    /**
     * Read only by showBuoyIfAllowed, whose branches treat 0, 1 and 2 differently. Other values
     * are decided by the stored hide event and the current hide mode alone.
     */
    public int createMode;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * 初始化资源并检查设置显示
     *
     * @param context
     * @param appInfo
     * @param createMode
     */
    public void initAndCheckShow(Context context, a_2 appInfo, int createMode) {
        // The order matters: showBuoyIfAllowed reads the context, appInfo and createMode set by
        // initContext.
        initContext(context, appInfo, createMode);
        showBuoyIfAllowed();
    }

    public void setListener(BuoyListener listener) {
        this.listener = listener;
    }

    /**
     * Returns early in multi-window mode or when f_2.X reports true for the app package; otherwise
     * createMode and the stored hide event choose the outcome. createMode 0 with hide mode 1
     * removes the event and shows. createMode 1 stores a hide event if none exists, then takes the
     * hidden path. createMode 2 with an event removes it and shows at once. With no event, the
     * show is always requested.
     */
    public final void showBuoyIfAllowed() {
        logRequestShow(true);
        if (context != null && appInfo != null) {
            if (MarketingBookLoader.getInstance().isInMultiWindowMode()) {
                BuoyLog.w("FloatWindowManager", "current window is on multi window state");
                return;
            }
            String packageName = appInfo.Y();
            // 判断应用是否在后台
            if (f_2.X(context, packageName)) {
                BuoyLog.w("FloatWindowManager", "app in background not show buoy");
                return;
            }
            getInstance().registerMultiWindowListener();
            // The current hide mode is read before the createMode rules below change the stored
            // hide event.
            int currentMode = InitManager.getInstance().getHideMode(context, appInfo.X(), appInfo.Y());
            BuoyLog.i("FloatWindowManager", "createMode:" + createMode + ",currentHideMode:" +
                    currentMode);
            if (createMode == 0 && currentMode == 1) {
                BuoyLog.i("FloatWindowManager", "need to show buoy, remove hide event");
                InitManager.getInstance().removeHideEvent(context, appInfo);
            }

            // These checks run in sequence, so a hide event saved here is seen at once by the next
            // hasHideEvent, and this same call takes the hidden path.
            if (createMode == 1 && !InitManager.getInstance()
                    .hasHideEvent(context, appInfo)) {
                BuoyLog.i("FloatWindowManager", "need to default hide buoy, save default hide " +
                        "event");
                InitManager.getInstance()
                        .saveHideEvent(context, appInfo, 1);
            }

            if (InitManager.getInstance().hasHideEvent(context, appInfo)) {
                if (createMode == 2) {
                    BuoyLog.i("FloatWindowManager", "remove hide event, force show buoy");
                    InitManager.getInstance().removeHideEvent(context, appInfo);
                    // Reverse-up listening is stopped before the forced show, as in the other
                    // paths that show the buoy from a hidden state.
                    BezierCurve.getInstance().stopListening();
                    requestOverlayAndShow();
                } else {
                    // Hidden path: a reverse-up listener is armed first, so a later reverse-up can
                    // still show the buoy even when this call returns early below.
                    getInstance().scheduleAutoHide();
                    // With hide mode 2 the buoy stays hidden until isRelaunched reports true;
                    // otherwise a pending new red notice can still reveal it.
                    if (currentMode == 2 &&
                            !InitManager.getInstance().isRelaunched(context, appInfo)) {
                        BuoyLog.d("FloatWindowManager", "app not relaunch, continue hide " +
                                "buoy");
                        return;
                    }
                    fetchNewRedNotice();
                }
            } else {
                requestOverlayAndShow();
            }
        } else {
            BuoyLog.e("FloatWindowManager", "mContext = " + context + "," +
                    "appInfo is null?" + (appInfo == null));
        }
    }

    public void scheduleAutoHide() {
        BuoyLog.d("FloatWindowManager", "smallWindow is auto hide");
        // Nothing is registered when reverse-up detection is unavailable, so only another path can
        // show the buoy again.
        if (BezierCurve.getInstance().canDetectReverseUp(context)) {
            BezierCurve.getInstance().setReverseUpListener(new BezierCurve.ReverseUpListener() {
                @Override
                public void onReverseUp() {
                    // The app check is repeated when the event fires. When f_2.X reports true,
                    // nothing is reported and stopListening is not called.
                    if (appInfo != null && !f_2
                            .X(context, appInfo.Y())) {
                        BuoyReporter.getInstance().reportReverseUp(context, appInfo);
                        // 重新判断是否需要展示浮标
                        if (InitManager.getInstance()
                                .hasHideEvent(context, appInfo)) {
                            InitManager.getInstance().removeHideEvent(context, appInfo);
                            FloatWindowManager.getInstance()
                                    .requestOverlayAndShow();
                            BuoyLog.i("FloatWindowManager", "onReverseUp re-showBuoy " +
                                    "success");
                        }
                        BezierCurve.getInstance().stopListening();
                    }
                }
            });
        }
    }

    public final void requestOverlayAndShow() {
        // On a notch device with no notch info yet, the info is requested first, and this call
        // returns without showing.
        if (NotchHelper.getInstance().isNotchDevice(context) && NotchHelper.getInstance()
                .getNotchInfo(context) == null) {
            if (context instanceof Activity) {
                NotchHelper.getInstance().requestNotchInfo((Activity) context);
            } else {
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the
                // request goes through the bridge activity in a new task.
                Intent intent = BuoyBridgeActivity.X(context,
                        NotchDelegate.class.getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return;
        }
        showSmallWindow();
    }

    public final WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Message codes: 1 calls oE and dR on the existing view, 2 applies redState, 3 shows the
     * click-failure toast, 1001 adds the window and 1002 removes it.
     */
    public final Handler getMsgHandler() {
        if (handler != null) {
            return handler;
        }
        // Without a context, the fallback Handler is bound to the calling thread's looper and is
        // not stored. A later removeMessages on another call cannot cancel messages queued on it.
        if (context == null) {
            BuoyLog.w("FloatWindowManager", "mContext is null, getMsgHandler failed");
            return new Handler();
        }
        handler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                BuoyLog.d("FloatWindowManager", "handleMessage:" + msg.what);
                if (1 == msg.what) {
                    if (smallWindow != null) {
                        smallWindow.oE();
                        smallWindow.dR();
                    }
                } else if (2 == msg.what) {
                    refreshSmallWindowMode();
                } else if (3 == msg.what) {
                    Toast.makeText(context, ResourceLoader.getString
                            ("c_buoycircle_floatwindow_click_fail_toast"), Toast.LENGTH_LONG)
                            .show();
                } else if (1001 == msg.what){
                    addSmallWindow();
                }else if (1002 == msg.what){
                    removeBuoyCircle();
                }
            }

        };
        return handler;
    }

    public boolean isAutoHideSet() {
        return isAutoHide;
    }

    public a_2 getAppInfo() {
        return appInfo;
    }

    /**
     * isShow true clears isAutoHide. redState also resets to -1, so the next refresh passes false
     * until red info arrives again.
     */
    public void setAutoHideAndShow(boolean isShow) {
        resetAutoHideState(!isShow);
        sendMessage2(1);
    }

    public final LayoutParams createLayoutParams() {
        LayoutParams layoutParams;
        // An Activity context in any host other than the one excluded package gets
        // TYPE_APPLICATION, attached to that activity. The excluded package or a non-Activity
        // context gets TYPE_APPLICATION_OVERLAY, which needs the user's overlay permission.
        if (!"com.huawei.hwid".equals(context.getPackageName()) && context instanceof Activity) {
            layoutParams = new LayoutParams(
                    LayoutParams.TYPE_APPLICATION,
                    LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            layoutParams = new LayoutParams(
                    LayoutParams.TYPE_APPLICATION_OVERLAY,
                    LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // TOP|LEFT gravity makes x and y offsets from the top-left corner, which is how
        // getDefaultX and getDefaultY compute them.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = getInstance().getDefaultX();
        layoutParams.y = getInstance().getDefaultY();
        layoutParams.setTitle("com.huawei.hms.game.circle");
        // appInfo must be non-null here on notch devices because appInfo.Y() is read.
        if (NotchHelper.getInstance().isNotchDevice(context) && NotchHelper.getInstance()
                .isNotchLayoutAllowed(context, appInfo.Y())) {
            NotchHelper.getInstance().applyNotchLayout(layoutParams);
            isBuoyPlaced = true;
        }
        return layoutParams;
    }

    public boolean isLayoutAdded() {
        return isBuoyPlaced;
    }

    public final void refreshSmallWindowMode() {
        if (smallWindow != null) {
            smallWindow.jX(redState == 0);
        }
    }

    public final void resetAutoHideState(boolean isAutoHide) {
        this.isAutoHide = isAutoHide;
        redState = -1;
    }

    public void fetchBuoyRedInfo(Context context) {
        if (context == null) {
            BuoyLog.e("FloatWindowManager", "get buoy red info, context is null");
            return;
        }
        // Three outcomes. If the context's own package is the first hard-coded host, red info is
        // always requested. Otherwise it is requested only when pkgChecker.j returns at least
        // 90000000 for the second package. Below that, redState is set to 0, which
        // refreshSmallWindowMode passes to the view as true.
        f_2 pkgChecker = new f_2(context);
        String applicationId = context.getPackageName();
        // Small buoy is applied in the gamebox h5 page
        if ("com.huawei.gamebox".equals(applicationId)) {
            BuoyLog.i("FloatWindowManager", "small buoy is applied in gamebox h5");
            BuoyServiceClient.getInstance().getBuoyRedInfo(context, redInfoCallback, appId, appName, packageName);
            return;
        }
        if (pkgChecker.j("com.huawei.appmarket") >=
                90000000) {
            BuoyServiceClient.getInstance().getBuoyRedInfo(context, redInfoCallback, appId, appName, packageName);
        } else {
            getInstance().setRedState(0);
        }
    }

    /**
     * Runs refreshSmallWindowMode directly on the calling thread, unlike parseRedInfo, which posts
     * message 2.
     */
    public final void setRedState(int state) {
        redState = state;
        refreshSmallWindowMode();
    }

    /**
     * 初始化context、createMode、appId、appName、packageName相关参数
     *
     * @param context
     * @param appInfo
     * @param createMode
     */
    public final void initContext(Context context, a_2 appInfo, int createMode) {
        this.context = context;
        // The dialog package starts as the first host string. It switches to the second unless the
        // context's package equals the first; a null context also picks the second.
        String dialogPackageName = "com.huawei.gamebox";
        this.createMode = createMode;
        if (context != null) {
            ResourceLoader.init(context);
            // 判断宿主app
            String callingPkgName = context.getPackageName();
            if (!"com.huawei.gamebox".equals(callingPkgName)) {
                dialogPackageName = "com.huawei.appmarket";
            }
        } else {
            dialogPackageName = "com.huawei.appmarket";
        }
        // When appInfo is null, the id fields keep their previous values, so setAppPackage
        // receives the older packageName, or null before any appInfo was seen.
        if (appInfo != null) {
            appId = appInfo.X();
            appName = appInfo.Z();
            packageName = appInfo.Y();
            this.appInfo = appInfo;
        }
        BuoyDialogClient.getInstance().setDialogPackage(dialogPackageName);
        BuoyDialogClient.getInstance().setAppPackage(packageName);
    }

    public final void fetchNewRedNotice() {
        // The result code is ignored; only data whose hasNewRedNotice equals 1 lifts the hide
        // event and shows the buoy. A missing key or bad JSON throws JSONException, which is
        // logged, and the buoy stays hidden.
        BuoyServiceClient.getInstance().getNewRedNotice(context, new BookInfoConverter.ResultCallback() {

            @Override
            public void onResult(int result, String data) {
                if (data != null) {
                    try {
                        BuoyLog.i("FloatWindowManager",
                                "getBuoyNewRedNotice result:" + result + ", data:" + data);
                        JSONObject jsonObj = new JSONObject(data);
                        int hasNewRedNotice = jsonObj.getInt("hasNewRedNotice");
                        if (1 == hasNewRedNotice) {
                            InitManager.getInstance().removeHideEvent(context, appInfo);
                            BezierCurve.getInstance().stopListening();
                            requestOverlayAndShow();
                        }
                    } catch (JSONException e) {
                        BuoyLog.w("FloatWindowManager", "getBuoyRed new message meet " +
                                "JSONException");
                    }
                }
            }
        }, appId, appName, packageName);
    }

    public void startBuoyWithMode(Context context, int mode) {
        BuoyServiceClient.getInstance().showGameboxBuoy(context, new GameboxBuoyCallback(), mode,
                appId, appName, packageName);
        // The event handler gets the stored context field, not the context argument used for the
        // request above.
        BuoyServiceClient.getInstance().setEventHandler(new TextBlock(this.context, listener, appId));
    }

    /**
     * 显示小浮窗
     */
    public void showSmallWindow() {
        BuoyLog.i("FloatWindowManager", "start show small buoy window");
        // DimensionUtil.refresh runs before the layout params are built, because getDefaultX and
        // getDefaultY scale the saved ratios by DimensionUtil's screen sizes.
        DimensionUtil.refresh(context);
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        synchronized (lock) {
            // A second show while the view exists only posts message 1, so repeated calls do not
            // create a second view.
            if (smallWindow != null) {
                BuoyLog.i("FloatWindowManager", "small buoy window has exist, refresh visible");
                sendMessage2(1);
            } else {
                smallWindow = new e_2(context, appInfo);
                smallWindow.r(layoutParams);
                smallWindow.dR();
                BuoyLog.d("FloatWindowManager", "add small window:" + layoutParams.x + "," +
                        layoutParams.y);
                // The view is not added here but posted as 1001, so addSmallWindow runs on the
                // handler's looper. Sending it also cancels a pending 1002 removal.
                sendMessage2(1001);
                // These callbacks are registered each time a new view is created. The dialog
                // result goes to onFinishBigBuoyResult, the same path as BigBuoyCallback.
                BuoyDialogClient.getInstance()
                        .registerCallback("finishBuoyDialog",
                                new BuoyDialogClient.DialogCallback() {
                                    @Override
                                    public void onDialogResult(int result, String data) {
                                        FloatWindowManager.getInstance().onFinishBigBuoyResult(result, data);
                                    }
                                });
                BuoyServiceClient.getInstance()
                        .setReverseUpCallback(reverseUpCallback);
                BuoyServiceClient.getInstance().setShowCallback(showCallback);
            }
        }
    }

    public class GameboxBuoyCallback implements BookInfoConverter.ResultCallback {

        @Override
        public void onResult(int result, String data) {
            BuoyLog.i("FloatWindowManager", "showGameboxBuoyWindow onResult:" + result + ", " +
                    "data:" + data);
            // retCode is reported for every parsed reply. 0 sets isAutoHide and 2 clears it, each
            // followed by message 1; other codes change nothing.
            if (result == 0 && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject buoyJsonObject = new JSONObject(data);
                    int retCode = buoyJsonObject.getInt("retCode");
                    BuoyReporter.getInstance().reportGameboxResult(context, appInfo, retCode);
                    switch (retCode) {
                        case 0:
                            isAutoHide = true;
                            sendMessage2(1);
                            break;
                        case 2:
                            isAutoHide = false;
                            sendMessage2(1);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    BuoyLog.w("FloatWindowManager",
                            "showGameboxBuoyWindow onResult JSONException");
                }
            }
            // Result 10 is checked separately from the parsing above and posts message 3, the
            // click-failure toast.
            if (result == 10) {
                BuoyLog.w("FloatWindowManager", "Bind higame failed.");
                if (context != null) {
                    sendMessage2(3);
                }
            }
        }
    }

    public final void registerMultiWindowListener() {
        if (!MarketingBookLoader.getInstance().isMultiWindowSupported()) {
            BuoyLog.e("FloatWindowManager", "register failed, not support multi window mode");
            return;
        }
        MarketingBookLoader.getInstance()
                .registerListener(new MarketingBookLoader.MultiWindowListener() {
                });
    }

    /**
     * 移除小浮窗
     */
    public void removeSmallWindow() {
        BuoyLog.i("FloatWindowManager", "start remove small buoy window");
        logRequestShow(false);
        if (context != null && appInfo != null) {
            // Listening is stopped only while a hide event exists.
            if (InitManager.getInstance().hasHideEvent(context, appInfo)) {
                BezierCurve.getInstance().stopListening();
            }
            synchronized (lock) {
                if (smallWindow != null) {
                    // Removal is posted as 1002 instead of done here. Any sendMessage2 before it
                    // runs cancels it; for example, a showSmallWindow right after posts message 1
                    // and the buoy stays.
                    sendMessage2(1002);
                }
            }
        } else {
            BuoyLog.e("FloatWindowManager",
                    "mContext = " + context + "," + "appInfo is null?" + (appInfo == null));
            smallWindow = null;
            layoutParams = null;
        }
    }

    public final void logRequestShow(boolean isShow) {
        BuoyLog.d("FloatWindowManager", "setRequestShow:" + isShow);
    }

    /**
     * 获取悬浮窗x坐标
     *
     * @return
     */
    public int getDefaultX() {
        // A saved ratio above 0 is scaled by screen width, e.g. 0.5 × 1080 = 540. A ratio of 0 or
        // below falls back to DimensionUtil.getInitialX.
        float distanceRatio = PositionStore.get(context).getXRatio();
        if (distanceRatio > 0) {
            return (int) (distanceRatio * DimensionUtil.getScreenWidth(context));
        } else {
            return DimensionUtil.getInitialX(context);
        }
    }

    public int getDefaultY() {
        // Unlike x, a ratio of exactly 0 is used. Example: 0.25 × 2000 = 500, minus a top bar
        // height of 60 from an existing smallWindow, gives 440; without a view nothing is
        // subtracted.
        float distanceRatio = PositionStore.get(context).getYRatio();
        if (distanceRatio >= 0) {
            int defaultY = (int) (distanceRatio * DimensionUtil.getScreenHeight(context));
            int dockHeight = 0;
            if (null != smallWindow) {
                dockHeight = smallWindow.getTopBarHeight();
            }
            return defaultY - dockHeight;
        } else {
            return DimensionUtil.getInitialY(context);
        }
    }

    public void finishBigBuoy(Context context) {
        if (context == null) {
            BuoyLog.e("FloatWindowManager", "finish big buoy, context is null");
            return;
        }
        BuoyServiceClient.getInstance().finishBigBuoy(context, new BigBuoyCallback(), appId,
                appName, packageName);
    }

    public class BigBuoyCallback implements BookInfoConverter.ResultCallback {

        @Override
        public void onResult(int result, String data) {
            onFinishBigBuoyResult(result, data);
        }
    }

    /**
     * Shared by BigBuoyCallback and the dialog callback registered in showSmallWindow. retCode 0
     * notifies BuoyDialogClient, and 2 posts message 1 and clears isAutoHide. Other codes,
     * non-zero results and empty data are ignored.
     */
    public void onFinishBigBuoyResult(int result, String data) {
        BuoyLog.i("FloatWindowManager", "finishBigBuoy onResult result:" + result + ", " +
                "data:" + data);
        if (result == 0 && !TextUtils.isEmpty(data)) {
            try {
                JSONObject buoyJsonObject = new JSONObject(data);
                int retCode = buoyJsonObject.getInt("retCode");
                switch (retCode) {
                    case 0:
                        BuoyDialogClient.getInstance().onBigBuoyFinished();
                        break;
                    case 2:
                        sendMessage2(1);
                        isAutoHide = false;
                        break;
                    default:
                        break;
                }

            } catch (JSONException e) {
                BuoyLog.w("FloatWindowManager", "finishBigBuoy onResult JSONException:");
            }
        }
    }

    /**
     * Each send replaces a pending message with the same code and cancels any pending 1002
     * removal. Show and refresh requests therefore win over an earlier queued removal.
     */
    public void sendMessage2(int what) {
        // 清除之前的消息
        getMsgHandler().removeMessages(what);
        getMsgHandler().removeMessages(1002);
        Message message = new Message();
        message.what = what;
        getMsgHandler().sendMessage(message);
    }


    public final void addSmallWindow(){
        try {
            // Runs from message 1001; the buoy is reported as shown only after addView returns.
            if (smallWindow != null) {
                // The notice window is added before the buoy. If addView fails, the notice is
                // removed and smallWindow is cleared so a later show call creates it again.
                NoticeManager.getInstance().showNotice(context);
                getWindowManager(context).addView(smallWindow, layoutParams);
                BuoyReporter.getInstance().reportBuoyShown(context, appInfo);
                BuoyLog.i("FloatWindowManager", "end addSmallWindow");
            } else {
                BuoyLog.w("FloatWindowManager", "smallWindow is null when add view!");
            }
        } catch (Exception e) {
            BuoyLog.w("FloatWindowManager", "add small window exception");
            smallWindow = null;
            layoutParams = null;
            try {
                NoticeManager.getInstance().removeNotice(context);
            } catch (Exception ex) {
                BuoyLog.w("FloatWindowManager", "remove notice exception");
            }
        }
    }

    public final void removeBuoyCircle() {
        try {
            // Runs from message 1002. The finally block clears both references even if removeView
            // throws, so the next showSmallWindow builds a new view. In that case removeNotice is
            // skipped, because it follows removeView.
            if (smallWindow != null) {
                WindowManager windowManager = getWindowManager(context);
                windowManager.removeView(smallWindow);
                NoticeManager.getInstance().removeNotice(context);
                BuoyLog.i("FloatWindowManager", "end removeBuoyCircle");
            }
        } catch (Exception e) {
            BuoyLog.e("FloatWindowManager", "remove smallWindow failed");
        } finally {
            smallWindow = null;
            layoutParams = null;
        }
    }

    /**
     * Posts message 1 each time the service fires this event.
     */
    public LocalBookLoader showCallback = new LocalBookLoader() {
        @Override
        public void onEvent() {
            sendMessage2(1);
        }
    };

    public LocalBookLoader reverseUpCallback = new LocalBookLoader() {
        @Override
        public void onEvent() {
            // Acts only while isAutoHide is true: setAutoHideAndShow(true) clears it, resets
            // redState to -1 and posts message 1.
            if (FloatWindowManager.getInstance().isAutoHideSet()) {
                FloatWindowManager.getInstance().setAutoHideAndShow(true);
            }
        }
    };

    public BookInfoConverter.ResultCallback redInfoCallback = new BookInfoConverter.ResultCallback() {
        @Override
        public void onResult(int result, String data) {
            // A null response is logged and ignored; the result code itself is never checked.
            if (data == null) {
                BuoyLog.w("FloatWindowManager", "getBuoyRedInfo resp is null");
            } else {
                BuoyLog.i("FloatWindowManager", "getBuoyRedInfo onResult result:" +
                        result + ", data:" + data);
                parseRedInfo(data);
            }
        }
    };

    public final void parseRedInfo(String data) {
        try {
            // Writes isNeedRed into redState on the calling thread, then posts message 2 so the
            // view update runs on the handler looper. Example: isNeedRed 0 makes
            // refreshSmallWindowMode pass true, and 1 passes false.
            JSONObject jsonObject = new JSONObject(data);
            int isNeedRed = jsonObject.getInt("isNeedRed");
            BuoyLog.d("FloatWindowManager", "getBuoyRedInfo isNeedRed:" + isNeedRed);
            FloatWindowManager.getInstance().redState = isNeedRed;
            sendMessage2(2);
        } catch (JSONException e) {
            BuoyLog.w("FloatWindowManager", "getBuoyRedInfo resp JSONException");
        } catch (IllegalArgumentException e) {
            BuoyLog.w("FloatWindowManager", "getBuoyRedInfo resp IllegalArgumentException");
        }
    }
}
