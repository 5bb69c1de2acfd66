/*
 * Drives the main screen's person-center menu and app-launch handling for a host view that it
 * reaches only through signView. Most menu entries start an activity, log the click and then call
 * signView.closedMenu. The launch code checks the app's signing certificate, prepares the
 * bind-phone web dialog and routes the launch intent to the reader, a deep link or a pending
 * launch action. Several paths share AppContextHolder.hasPendingBook and pendingBookId, and the
 * bind dialog is shared by showBindPhoneDialog, checkTabPopup and showBindDialogOnce, which cap
 * shows with counters in PrefsManager. Network calls run on RxJava's io scheduler and deliver
 * their results on the main thread.
 */
package app.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.AbsLoadActivity;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.ActivateUserBean;
import com.tormedex.bean.BookSexBean;
import com.tormedex.bean.LaunchActionBean;
import com.tormedex.bean.MainTabBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.dialog.DzConfirmDialog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.functions.rights.ui.TorraFenActivity;
import com.tormedex.pay.Listener;
import com.tormedex.router.SchemeRouter;
import com.tormedex.service.NewInstallIntentService;
import com.tormedex.view.TxVideoLaunchView;
import com.dzrecharge.constant.RechargeAction;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.BookApiService;
import app.api.UrlConfig;
import app.bookshelf.sync.InitialBookLoader;
import app.bookshelf.sync.ErrorReporter;
import promotion.PromotionReporter;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.common.AccountManager;
import app.common.AwardUtils;
import app.common.BookDao;
import app.common.DeviceUtils;
import app.common.DialogManager;
import app.common.EventRecorder;
import app.common.FileSizeFormatter;
import app.common.FirstRunHelper;
import app.common.MainTabManager;
import com.dz.tts.Md5Util;
import app.common.NotificationHelper;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import app.common.TrackParams;
import app.contract.SignView;
import app.core.AppContextHolder;
import app.dialog.NotifyOpenDialog;
import app.dialog.WebViewDialog;
import app.popup.ToastUtils;
import app.router.AppRouter;
import app.common.AppSdkFacade;
import app.stat.SPayConfig;
import app.stat.ShelfSyncer;
import app.common.StatLogger;
import executor.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import app.reader.ReaderLauncher;

/**
 * 主页与个人中心菜单相关逻辑，通过 SignView 回调操作 UI。
 */
public class PersonCenterMenu {

    /**
     * Host view that supplies the context, the activity and the UI callbacks. The constructor sets
     * it, and most methods here reach the screen only through it, so it must not be null.
     */
    public SignView signView;
    /**
     * Content frame of the activity window, set by addVideoView and read by removeVideoView. It
     * stays null until addVideoView reaches its lookup.
     */
    public FrameLayout videoContainer;
    /**
     * Floating launch-video view placed at a top margin of 36 dp and a left margin of 15 dp. Each
     * addVideoView call replaces the reference with a new view.
     */
    public TxVideoLaunchView videoView;
    /**
     * Bind-phone web dialog, created lazily by showBindPhoneDialog and reused by later calls.
     * While it is null, isBindDialogShowing is false and no bind prompt can appear.
     */
    public WebViewDialog bindDialog = null;
    /**
     * Index of the current main tab. checkTabPopup looks it up in MainTabManager to decide whether
     * the bind dialog may appear.
     */
    public int tabIndex;

    /**
     * Certificate digest that verifySignature checks last, after no entry in allowedSignatures has
     * matched.
     */
    public String expectedSignature = "e55227ef84dc3df395edd59d44941c8b";
    /**
     * Accepted certificate digests, compared one at a time in verifySignature. The first equal
     * entry ends the scan with true.
     */
    public String[] allowedSignatures = {
            "e5321173a5b98b201d9c3db76978a3ac", "b3d9278cb39af3f2d5956ed8f9331a15", "5cbb0dedd6d247e12ed3208b0d7d2a4a",
            "bcb5302230cfa379d190c75437aacc46", "cb53e291e4d571de6aa715e55db8c675", "26873443474ef075e6360bef184a3d1f",
            "dbf895de20863da9f9ec1c7dc3026c6c",
            "9fa033029e3ae423f08094d9026c75c5", "7c5bff41c515287edd3227cbf89b9f84", "1e409c61270a6c99a25a58cb363f7618",
            "c43f219450ebb066c23b12a1e2e8260d", "f183552d44c40b0da5ed78bdad831031", "6d04d3d7e7f53ff21ab7ed3c806974f6",
            "03a07e1fc9b2969494fc4af874fb73a2", "4acf27dcdb41876919d37631f0f4164a", "dd92d4d551bc155c372af5e3a72e07ea",
            "bbdb20875918938d1a44dbd24ef02245", "bd0d9d12815908d7be02cf1033a28546", "8733dbe35eb453b3ba982f30c1926ae6",
            "aceb4bbfc73e75971845ecda670747a4", "bfffac420ada76f4a348260a13633a6d", "c0df5e1eb2d3d239706ba1c937c58429",
            "39f993755d73260ec9f5e49b7cdc300f", "0ee7c7693a8410794ef0a6a433eb97ee", "aa1590d369c7c49204c7fe1530d77b0d",
            "d8e753e68b99e22714844dc8a57390b6",
            "5904a7337cb3369fcc33c6b110e2f6b2", "7ce7a223f65d946e14d44be98fc05e93", "cc46622e353394ab571e95710d8a04d7",
            "bbdb20875918938d1a44dbd24ef02245", "a1b65a18de3af81acaa58a51e32fd246",
            "6588e334ffb9568e58eff2d5849473b4", "1c56db401c540aacbfba3dbe15ac57f5",
            "e15f1bd9ae06d55e81d51160e4629068", "8cfaaedef7a7e24a716732ff5428958f",
            "E89B158E4BCF988EBD09EB83F5378E87",
            "7b01520fe9049bd4e767d2fb9f07e8f2", "70234364be0811f5fb48c1d16442a520", "78e0faf41a0e2888356dd02675089554"};

    /** 签名校验白名单的包名 */
    public List<String> whitelistPackages;

    /**
     * Stores the host view and seeds the whitelist with one process name that skips the signature
     * check. More names can be added to the public list before verifySignature runs.
     */
    public PersonCenterMenu(SignView signView) {
        this.signView = signView;
        whitelistPackages = new ArrayList<>();
        whitelistPackages.add("com.zhiyou.wnxsydq");
    }

    /**
     * Runs verifySignature and acts only when it fails: it records an event, logs the package name
     * with a certificate prefix, and asks the view to show its legal-signature dialog. A passing
     * check does nothing.
     */
    public final void checkSignature(Context context) {

        boolean isSignLegal = verifySignature(context);
        if (!isSignLegal) {
            EventRecorder.record(context, "tcnotsignlegal");

            String singpre = getSignature(context);
            // Cuts the certificate string to 20 characters for the log, so a 300-character string
            // logs only its first 20. A null string stays null and prints as "null" in the
            // message.
            if (singpre != null && singpre.length() > 20) {
                singpre = singpre.substring(0, 20);
            }
            //上传一个日志验证一下
            String errorMsg = "Main2Activity签名验证没通过!" + context.getPackageName() + "-" + singpre;
            StatLogger.logError("5", errorMsg);
            signView.showSignLegalDialog();
        }

    }

    // 签名相关方法
    public void showSignDialog() {
        // Builds a blocking warning whose message joins two tip strings around the app name. Its
        // only button and its cancel listener both call ReaderLauncher.exit, and both cast the
        // view's context to Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(signView.getContext());
        builder.setTitle(R.string.sign_title);
        String warningText = signView.getContext().getString(R.string.sign_tips_1)
                + signView.getContext().getString(com.dzpay.R.string.app_name)
                + signView.getContext().getString(R.string.sign_tips_2);
        builder.setMessage(warningText);
        builder.setNegativeButton(R.string.sign_quit_app, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ReaderLauncher.exit((Activity) signView.getContext(), true);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // Back presses and outside taps cannot dismiss the dialog, so the quit button is the way
        // to close it.
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Waits 300 ms on a Handler tied to the calling thread's looper before exiting the
                // activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReaderLauncher.exit((Activity) signView.getContext(), true);
                    }
                }, 300L);
            }
        });
        builder.show();
    }

    // 视频相关方法
    public void removeVideoView() {
        // Does nothing when video launch is disabled or when addVideoView has not set both fields.
        // The parent check skips removal when the view is already detached.
        if (AppContextHolder.videoLaunchEnabled) {
            if (videoContainer != null && videoView != null) {
                if (videoView.getParent() != null) {
                    videoContainer.removeView(videoView);
                }
            }
        }
    }

    public void addVideoView() {
        // Each call creates a new TxVideoLaunchView and attaches it to the activity's content
        // frame. The fields then point at this newest view, which is the only one removeVideoView
        // can detach.
        if (AppContextHolder.videoLaunchEnabled) {
            try {
                Activity activity = signView.getActivity();
                videoContainer = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                videoView = new TxVideoLaunchView(signView.getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DimensionUtils.dip2px(signView.getActivity(), 36);
                params.leftMargin = DimensionUtils.dip2px(signView.getActivity(), 15);
                videoContainer.addView(videoView, params);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

    }

    // 导航相关方法
    public void callService() {
        // Opens the dialer with the service number when some app can handle ACTION_DIAL. Otherwise
        // it shows the number in a confirm dialog. The menu is closed in both cases.
        Intent intent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:4000123456"));
        if (DeviceUtils.canResolve(signView.getContext(), intent)) {
            signView.getContext().startActivity(intent);
        } else {
            DzConfirmDialog tipsDialog = new DzConfirmDialog(signView.getContext());
            tipsDialog.setContent("客服电话：4000123456");
            tipsDialog.setTitleText(AppContextHolder.getAppName(signView.getContext()) + "提醒您:");
            tipsDialog.setConfirmEnabled(true);
            tipsDialog.setCancelOnTouchOutside(true);
            // Passes 8, which is the value of View.GONE, for the dialog's button visibility.
            tipsDialog.setButtonVisibility(8);
            tipsDialog.show();
        }
        signView.closedMenu();
    }

    /**
     * Stores the index before calling checkTabPopup so that the lookup uses the new tab. Switching
     * to a qualifying tab can therefore show a ready bind dialog at once.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        checkTabPopup();
    }

    public void openGrowthCenter() {
        StatLogger.logPageView("成长中心");
        // Passes the growth URL, a title and a web code as extras to CenterDetailActivity, then
        // closes the menu.
        Intent intent = new Intent(signView.getContext(), CenterDetailActivity.class);
        String url = UrlConfig.growthUrl();
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", "等级");
        intent.putExtra("web", "1020");
        signView.getContext().startActivity(intent);
        signView.closedMenu();
    }

    public void openCloudShelf() {
        Intent intent = new Intent(signView.getContext(), CloudBookShelfActivity.class);
        signView.getContext().startActivity(intent);
        IssActivity.showActivity(signView.getContext());
        EventRecorder.record(signView.getContext(), "f012");
        signView.closedMenu();
    }

    public void openGift() {
        // Reads the award URL stored under dz.award.url and passes it to AppRouter with mode 2
        // without checking it. It then logs the click and closes the menu.
        String url = PrefsManager.getInstance(signView.getContext()).getRawString("dz.award.url");
        AppRouter.getInstance().openUrl(signView.getContext(), 2, url);
        AppSdkFacade.getInstance().logClick("fx", "menu", "礼品中心", null, null);
        signView.closedMenu();
    }

    public void openCoupon() {
        // Casts the view's context to Activity, so this entry works only when the host view is
        // backed by an activity.
        CouponActivity.launch((Activity) signView.getContext());
        AppSdkFacade.getInstance().logClick("wd", "wdyhq", "", null, null);
        signView.closedMenu();
    }

    public void openSystemSettings() {
        // Records the settings click before opening the settings screen.
        EventRecorder.recordEvent(signView.getContext(), "c401", "系统设置", 1);
        Intent intent = new Intent(signView.getContext(), PersonSetActivity.class);
        signView.getContext().startActivity(intent);
        IssActivity.showActivity(signView.getContext());
        signView.closedMenu();
    }

    public void openTorraFen() {
        // Logs a positional tracking record for the VIP entry before launching TorraFenActivity.
        AppSdkFacade.getInstance().logTrack("wd", "2", "wd", "个人中心", "0", "vipxf", "我的VIP", "0", "vipxf",
                "我的VIP", "0", "12", TrackParams.build());
        TorraFenActivity.launch(signView.getContext());
        signView.closedMenu();
    }

    public final void openScheme(String scheme) {
        // Parses and routes a non-empty scheme string; an empty or null string does nothing. Any
        // exception from parsing, the Activity cast or routing is printed and swallowed. Unlike
        // the menu entries, this method leaves the menu as it is.
        try {
            if (!TextUtils.isEmpty(scheme)) {
                Uri uri = Uri.parse(scheme);
                SchemeRouter.open((Activity) signView.getContext(), uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openMessages() {
        // Opens the message center through AppRouter, logs the click and closes the menu.
        AppRouter.getInstance().openMessageCenter(signView.getContext());
        AppSdkFacade.getInstance().logClick("wd", "wdxx", "", null, null);
        signView.closedMenu();
    }

    // 阅读消息通知相关方法
    public void showNotifyDialog() {
        // Queues the notification-permission dialog through DialogManager with the value 5, then
        // stores the current week in preferences.
        Activity context = (Activity) signView.getContext();
        if (context == null) {
            return;
        }

        // Android 13+ 首次启动不弹通知弹窗
        if (Build.VERSION.SDK_INT >= 33 && PrefsManager.defaultInstance().isAppFirstLaunch()) {
            return;
        }

        NotifyOpenDialog dialog = new NotifyOpenDialog(context);
        dialog.updateContent(1);
        dialog.setCallback(new NotifyOpenDialog.Callback() {
            @Override
            public void clickConfirm() {
                // Confirm opens the system notification settings and tells the view to refresh its
                // notification state. Cancel does nothing.
                NotificationHelper.openSettings(context);
                signView.changeNotifyStatus();
            }

            @Override
            public void clickCancel() {

            }
        });
        DialogManager.getInstance().addDialog(dialog, 5, null);
        PrefsManager.getInstance(AppContextHolder.getContext()).setNumWeek(TrackParams.currentWeek());
    }

    // 安全中心
    public void openSafeCenter() {
        // Logged-in users go to account security. Everyone else goes to login, with login source 2
        // recorded; loginNow records 3 for the same screen.
        if (isLoggedIn()) {
            Intent intent = new Intent(signView.getContext(), AcountSafeActivity.class);
            signView.getContext().startActivity(intent);
            IssActivity.showActivity(signView.getContext());
        } else {
            // 未登录，触发登录
            Intent intent = new Intent(signView.getContext(), LoginActivity.class);
            signView.getContext().startActivity(intent);
            IssActivity.showActivity(signView.getContext());
            AwardUtils.getInstance().setLoginSource(2);
        }
        signView.closedMenu();
    }

    // 充值相关方法
    public void openRecharge() {
        // Both callbacks ignore a null result map. A non-null map first goes through trackMap and
        // is then passed to ErrorReporter with the same arguments, whether the payment succeeded
        // or failed.
        Listener mPayListener = new Listener() {
            @Override
            public void onSuccess(int payType, Map m) {
                if (m != null) {
                    trackMap(m);
                    ErrorReporter.report(signView.getContext(), null, m, 1, "个人中心");
                }
            }

            @Override
            public void onFail(Map m) {
                if (m != null) {
                    trackMap(m);
                    ErrorReporter.report(signView.getContext(), null, m, 1, "个人中心");
                }
            }
        };
        // Starts the recharge toward SPayConfig.rechargeTarget and uses the ordinal of the
        // RECHARGE action as its action code. Unlike the other menu entries, this one leaves the
        // menu open.
        PayHelper.startRecharge(signView.getContext(), mPayListener, SPayConfig.rechargeTarget,
                "个人中心", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
    }

    // 用户登录与登录信息相关方法

    /**
     * 用户账户 信息点击
     */
    public void openPersonAccount() {
        // A non-empty stored user id counts as registered and opens the account screen directly.
        // Otherwise a progress dialog covers an asynchronous registration, which on success opens
        // the same screen and on failure shows a toast.
        if (!TextUtils.isEmpty(PrefsManager.getInstance(signView.getContext()).getUserId())) {
            // 已登录，打开账户信息Activity
            PersonAccountActivity.launch((Activity) signView.getContext());
        } else {
            // 未登录，触发注册并打开
            signView.showDialog("正在注册中...");
            AccountManager.getInstance().register(signView.getContext(), new Listener() {
                @Override
                public void onSuccess(int payType, Map m) {
                    signView.dissMissDialog();
                    PersonAccountActivity.launch((Activity) signView.getContext());
                }

                @Override
                public void onFail(Map m) {
                    signView.dissMissDialog();
                    String r = signView.getContext().getString(R.string.str_register_fail);
                    ToastUtils.showTextShort(r);
                }
            });
        }
        // Closes the menu immediately, without waiting for a pending registration to finish.
        signView.closedMenu();
    }

    /**
     * 一键登录
     */
    public void loginNow() {
        // 统计信息上传start
        EventRecorder.recordEvent(signView.getContext(), "c401", "一键登录", 1);
        // loginNow logs three click events, then opens login for a registered user or registers
        // first. Both paths set login source 3 before the user reaches the login screen.
        EventRecorder.recordEvent(signView.getContext(), "p_center_menu",
                "person_center_login_immediately_value", 1L);
        AppSdkFacade.getInstance().logClick("wd", "dl", "2", null, null);
        // 统计信息上传end

        if (!TextUtils.isEmpty(PrefsManager.getInstance(signView.getContext()).getUserId())) {
            // 已注册，打开登录Activity
            Intent intent = new Intent(signView.getContext(), LoginActivity.class);
            signView.getContext().startActivity(intent);
            IssActivity.showActivity(signView.getContext());
            AwardUtils.getInstance().setLoginSource(3);
        } else {
            // 未注册，触发注册并打开登录
            signView.showDialog("请稍候...");
            // Registration runs asynchronously. On success it repeats the login launch of the
            // registered branch; on failure it shows a generic retry toast.
            AccountManager.getInstance().register(signView.getContext(), new Listener() {
                @Override
                public void onSuccess(int payType, Map m) {
                    signView.dissMissDialog();
                    Intent intent = new Intent(signView.getContext(), LoginActivity.class);
                    signView.getContext().startActivity(intent);
                    IssActivity.showActivity(signView.getContext());
                    AwardUtils.getInstance().setLoginSource(3);
                }

                @Override
                public void onFail(Map m) {
                    signView.dissMissDialog();
                    ToastUtils.showTextShort("服务器开小差了，请稍候重试...");
                }
            });
        }
        signView.closedMenu();
    }

    /** 判断是否已登录 */
    public final boolean isLoggedIn() {
        // Checks the bound-account flag in preferences, not the user id that openPersonAccount and
        // loginNow check. A registered user can therefore still count as logged out here.
        return PrefsManager.getInstance(signView.getContext()).isBindAccountLoggedIn();
    }

    public void loadBookSex(String bookid) {
        // Skips the request when a reading preference of 1 or 2 is already stored. Any other
        // stored value lets the lookup run.
        final int personReadPref = PrefsManager.defaultInstance().getPersonReadPref();
        if (personReadPref == 1 || personReadPref == 2) { // 已设置过，不再请求
            return;
        }
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BookSexBean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<BookSexBean> e) {
                try {
                    // Runs on the io scheduler. A thrown exception goes to onError, which ignores
                    // it, and RxJava 2 turns a null result into an error as well.
                    BookSexBean bean = BookApiService.getInstance(signView.getContext()).getBookSex(bookid);
                    e.onNext(bean);
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BookSexBean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(BookSexBean bean) {
                        // Saves only a successful and valid answer. Through saveSex, a value of 1
                        // or 2 also loads the initial books.
                        if (null != bean && bean.isSuccess() && bean.isValid()) {
                            saveSex(bean.sex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 绑定手机相关方法
    public void showBindPhoneDialog(String act, String logId, String eventId, String launchType) {
        // Reuses the existing dialog if there is one and loads the given entry into it. The ready
        // callback runs checkTabPopup, so the dialog appears only once loading has finished and
        // the current tab qualifies.
        if (bindDialog == null) {
            bindDialog = new WebViewDialog(signView.getActivity(), false, true);
        }
        bindDialog.showWithUrl(act, logId, eventId, launchType, "个人中心或VIP");
        bindDialog.setReadyCallback(new WebViewDialog.ReadyCallback() {
            @Override
            public void onReady() {
                checkTabPopup(); // 当加载完成后检查当前tab，若是本页则弹框
            }
        });
    }

    /**
     * Returns true when the dialog exists and reports isReady.
     */
    public final boolean isBindDialogShowing() {
        return bindDialog != null && bindDialog.isReady();
    }

    /**
     * Shows the dialog when it is ready and the stored count is below the maximum, and adds one
     * to the stored count on each show. Nothing happens otherwise.
     */
    public final void showBindDialogOnce() {
        PrefsManager prefsManager = PrefsManager.defaultInstance();
        // Example: with a maximum of 3 and a stored count of 2, the dialog shows and the count
        // becomes 3. Every later call then shows nothing.
        int count = prefsManager.getBindPhoneCountWithId();
        if (bindDialog != null && bindDialog.isReady() && count < prefsManager.getBindPhoneMaxCount()) {
            bindDialog.show();
            count++;
            prefsManager.setBindPhoneCount(count);
        }
    }

    /**
     * Only tabs whose logId is "vip" or "wd" may show the dialog, and only once it is ready.
     * showBindDialogOnce then applies the count cap.
     */
    public final void checkTabPopup() {
        MainTabBean mainTabBean = MainTabManager.getInstance().getTab(tabIndex);
        if (("vip".equals(mainTabBean.logId) || "wd".equals(mainTabBean.logId)) && isBindDialogShowing()) {
            showBindDialogOnce();
        }
    }

    public void noOp() {

    }

    /**
     * Runs only on first launch and only when a positive delay is configured. It waits delay + 1
     * seconds (a delay of 5 becomes 6) on RxJava's computation scheduler, so the callback does not
     * run on the main thread.
     */
    public void startInstallService() {
        if (!PrefsManager.defaultInstance().isAppFirstLaunch())
            return;
        int delay = AppContextHolder.delayedInstallSeconds;
        if (delay <= 0)
            return;
        int delayed = delay + 1;
        io.reactivex.Single.timer(delayed, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        Activity activity = signView.getActivity();
                        // Skips the start when the activity is gone or finishing, or when the
                        // install service was already started during the wait. Otherwise it starts
                        // the service with code 2.
                        if (activity == null || activity.isFinishing()
                                || AppContextHolder.installServiceStarted) {
                            return;
                        }
                        NewInstallIntentService.start(activity, 2);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Runs the signature check first and posts event 10020. When a guide is due and this launch
     * did not come from GuideActivity, it deletes a marker file in the background. Finally it
     * prepares the bind-phone dialog.
     */
    public void onLaunch(Intent intent) {

        checkSignature(signView.getContext());

        EventBusUtils.sendMessage(10020, "LogoActivity", null);
        // A missing extras bundle gives an empty origin, which never matches the GuideActivity
        // class name.
        String from = intent.getExtras() != null ? (String) intent.getExtras().get("from") : "";
        if (FirstRunHelper.needGuide() && !GuideActivity.class.getName().equals(from)) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    FileSizeFormatter.getInstance().deleteFile(signView.getContext(), ".ishugui/empty.system");
                }
            });
        }
        checkBindPhone();
    }

    /** 检查书籍跳转目标 */
    public boolean hasBookTarget(Intent intent) {
        // Returns true only for goWhere 1, 2 or 3 together with a non-empty goBookId. For example,
        // goWhere 4 with a book id returns false, and the default of -1 for a missing extra also
        // fails.
        int goWhere = intent.getIntExtra("goWhere", -1);
        String goBookId = intent.getStringExtra("goBookId");
        if ((1 == goWhere || 2 == goWhere || 3 == goWhere) && !TextUtils.isEmpty(goBookId)) {
            return true;
        }
        return false;
    }

    /**
     * Passes the map to DeviceUtils.applyOrderUnits; the recharge callbacks call this before
     * reporting.
     */
    public final void trackMap(Map map) {
        DeviceUtils.applyOrderUnits(map);
    }

    /**
     * Logs the OCPC book id and chapter id held in AppContextHolder together with the caller's
     * type. A null id goes into the HashMap as null.
     */
    public void trackOcpcOpen(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", AppContextHolder.ocpcBookId);
        params.put("cid", AppContextHolder.ocpcChapterId);
        params.put("type", type);
        AppSdkFacade.getInstance().logEvent("ocpcOpen", params, "");
    }

    /**
     * handleLaunchIntent calls this with type "1" after it opens a pushed book through
     * ReaderLauncher.
     */
    public void trackPullUp(String bookId, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("type", type);
        AppSdkFacade.getInstance().logEvent("pull_up_singlebook", params, null);
    }

    /**
     * A null intent is ignored. Otherwise the intent is handled 350 ms later through
     * ThreadPool.postDelayed, on the main thread (it opens screens and dialogs).
     */
    public void handleLaunchIntentDelayed(final Intent intent) {
        if (intent != null) {
            ThreadPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleLaunchIntent(intent);
                }
            }, 350L);
        }
    }

    /**
     * Prepares the bind dialog only when an entry URL is configured, the maximum count is positive
     * and the stored count is below it. For example, a maximum of 2 with a count of 2 skips it.
     * Showing the dialog still waits for loading and a qualifying tab.
     */
    public final void checkBindPhone() {
        PrefsManager prefsManager = PrefsManager.defaultInstance();
        // 绑定手机弹窗
        int maxBindPhonecount = prefsManager.getBindPhoneMaxCount();
        int hasBindPhoneCount = prefsManager.getBindPhoneCountWithId();
        if (!TextUtils.isEmpty(AppContextHolder.bindPhoneEntry) && maxBindPhonecount > 0
                && maxBindPhonecount > hasBindPhoneCount) {
            showBindPhoneDialog(AppContextHolder.bindPhoneEntry, "vip_bind_phone", "绑定手机号", "36");
        }
    }

    /**
     * Routes a launch intent through branches in priority order: a book target, a "shortcut" open,
     * goWhere 4 with a URL, goWhere 11, and finally any pending launch action. Only the first
     * matching branch runs.
     */
    public final void handleLaunchIntent(Intent intent) {
        int goWhere = intent.getIntExtra("goWhere", -1);
        String goBookId = intent.getStringExtra("goBookId");
        String openFrom = intent.getStringExtra("openFrom");
        String bookid = intent.getStringExtra("bookid");
        intent.getStringExtra("openBookid");
        String goChapterId = intent.getStringExtra("goChapterId");
        String goUri = intent.getStringExtra("goUrl");
        long goChapterPos = intent.getLongExtra("goChapterPos", -1L);
        intent.getIntExtra("goFrom", 7);

        // Launcher shortcuts and app widgets open the book by id. Other sources go through
        // ReaderLauncher with the chapter and the position taken from the intent.
        if (hasBookTarget(intent)) {
            if (TextUtils.equals("launcherShortcut", openFrom)
                    || TextUtils.equals("launcherAppWidget", openFrom)) {
                // 快捷方式
                openBookById(goBookId);
            } else {
                // Marks the book as pending in AppContextHolder, the same fields that openBook and
                // the launch-action branch set.
                AppContextHolder.hasPendingBook = true;
                AppContextHolder.pendingBookId = goBookId;
                ReaderLauncher.openBook (
                        (Activity) signView.getContext(),
                        goWhere,
                        -1,
                        goBookId,
                        goChapterId,
                        goChapterPos,
                        true,
                        11);
                // After the reader is opened, this runs user activation, the book-sex lookups and
                // the storing of the direct book id. loadBookSex returns early once a preference
                // is stored.
                activateUser();
                loadBookSex(goBookId);
                PrefsManager.defaultInstance().setDirectBookId(goBookId);

                loadBookSex(bookid);
                trackPullUp(goBookId, "1");

                // Flushes the queued statistics after the pull-up event has been logged.
                StatLogger.flush();

            }
        } else if ("shortcut".equals(openFrom)) {
            // Reopens the stored current chapter at its saved position. A missing book or chapter
            // does nothing, and an empty id is only logged.
            if (!TextUtils.isEmpty(bookid)) {
                BookInfo bookInfo = BookDao.queryBook(signView.getContext(), bookid);
                if (bookInfo != null) {
                    CatelogInfo catelogInfo = BookDao.getCatalog(signView.getContext(), bookInfo.bookid,
                            bookInfo.currentCatelogId);
                    if (catelogInfo != null) {
                        ReaderUtils.intoReader(signView.getContext(), catelogInfo, catelogInfo.currentPos);
                    }
                }
            } else {
                ALog.info("cmt---bookid为空");
            }
        } else if (4 == goWhere && !TextUtils.isEmpty(goUri)) {
            // goWhere 4 opens goUrl in CenterDetailActivity as a deep link.
            StatLogger.logPageView("DeepLink");
            CenterDetailActivity.show(signView.getContext(), goUri, "", "DeepLink");
        } else if (11 == goWhere) {
            // goWhere 11 routes schemeUri. An empty scheme is ignored by openScheme, but
            // activateUser still runs.
            String scheme = intent.getStringExtra("schemeUri");
            StatLogger.logPageView("DeepLink");
            openScheme(scheme);
            activateUser();
        } else if (null != AppContextHolder.launchAction) {
            // Consumes the pending launch action: it reads the action, reports it and sets it to
            // null before routing, so a later call does not route it again.
            Uri uri = AppContextHolder.launchAction.getUri();
            boolean intoVideo = AppContextHolder.launchAction.isIntoVideoStream();
            reportRedDot(AppContextHolder.launchAction);
            AppContextHolder.launchAction = null;
            if (null != uri) {
                String url = uri.toString();
                ALog.log("launchAction", "-----" + url);
                openScheme(url);
                StatLogger.logPageView("DeepLink");
                SchemeRouter.UriInfo info = SchemeRouter.parseUri(uri);
                // Reader targets, app page "14" or "reader", also mark the book as pending, take
                // its id from the bookId extra and carry over the video-stream flag read before
                // clearing.
                if (info != null
                        && (TextUtils.equals(info.getAppPage(), "14") || TextUtils.equals(info.getAppPage(), "reader"))) {
                    AppContextHolder.hasPendingBook = true;
                    Bundle b = info.getExtras();
                    if (b != null) {
                        AppContextHolder.pendingBookId = b.getString("bookId");
                    }
                    AppContextHolder.intoVideoStream = intoVideo;
                }
            }
        }
    }

    /**
     * Needs an IssActivity host and a non-empty id, otherwise it returns silently. A local book
     * whose current chapter is available opens straight in the reader; otherwise openBookOrFail
     * loads it over the network.
     */
    public final void openBookById(final String bookId) {
        Activity activity = (Activity) signView.getContext();
        if (activity==null||!(activity instanceof IssActivity))return;
        IssActivity issActivity = ((IssActivity)activity);
        if (TextUtils.isEmpty(bookId))return;
        issActivity.showDialog();
        BookInfo bookInfo = BookDao.queryBook(activity, bookId);
        if (bookInfo!=null){
            CatelogInfo catelogInfo = BookDao.getCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
            if (null != catelogInfo && catelogInfo.isAvailable(bookInfo.isSing())) {
                ReaderUtils.intoReader(activity, catelogInfo, catelogInfo.currentPos);
            }else {
                openBookOrFail(activity, bookId);
            }
        }else{
            openBookOrFail(activity, bookId);
        }
        // The progress dialog is dismissed as soon as the local check ends, before the
        // asynchronous load started by openBookOrFail has finished.
        issActivity.dissMissDialog();
    }

    /**
     * Loads the book through BookCatalogRepository on the io scheduler, then opens it on the main
     * thread. A failed result, a missing catalog, a chapter absent from the database or an
     * exception each logs a failure with the book id and shows the same toast.
     */
    public final void openBookOrFail(final Activity activity, final String bookId) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ComicLoadResult> emitter) {
                try {
                    ComicLoadResult result = BookCatalogRepository.getInstance()
                            .loadBook(activity, bookId, true);
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ComicLoadResult>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(ComicLoadResult result) {
                        if (result == null || !result.isSuccess()) {
                            String msg = "主页 获取书籍失败";
                            StatLogger.logFailure(msg, bookId, "");
                            ToastUtils.showResShort(R.string.preload_load_fail);
                            return;
                        }
                        CatelogInfo catelog = result.catalog;
                        if (catelog != null) {
                            // 从数据库读取章节
                            CatelogInfo readInfo = BookDao.getCatalog(activity, catelog.bookid, catelog.catelogid);
                            if (readInfo != null) {
                                ReaderUtils.intoReader(activity, readInfo, readInfo.currentPos);
                            } else {
                                String msg = "主页 书籍信息为空";
                                StatLogger.logFailure(msg, bookId, "");
                                ToastUtils.showResShort(R.string.preload_load_fail);
                            }
                        } else {
                            String msg = "主页 获取书籍失败";
                            StatLogger.logFailure(msg, bookId, "");
                            ToastUtils.showResShort(R.string.preload_load_fail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = "主页 onError: " + e.getMessage();
                        StatLogger.logFailure(msg, bookId, "");
                        ToastUtils.showResShort(R.string.preload_load_fail);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens the book with an empty source and an empty name, so the stored book name is never
     * changed by this path.
     */
    public void openBookSimple(String bookid) {
        openBook(bookid, "", "");
    }

    /**
     * For a non-empty id, marks the book pending and copies the launch action's video flag. Every
     * path that passes the id check then flags the id as opened in preferences, adds it to
     * ShelfSyncer, flushes statistics and posts sticky event 410033.
     */
    public void openBook(String id, String openFrom, String bookName) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        AppContextHolder.hasPendingBook = true;
        AppContextHolder.pendingBookId = id;

        LaunchActionBean launchAction = AppContextHolder.launchAction;
        AppContextHolder.intoVideoStream = launchAction != null && launchAction.isIntoVideoStream();

        BookInfo bookInfo = BookDao.queryBook(signView.getContext(), id);
        String channel = DeviceUtils.getChannel(signView.getContext());
        if (bookInfo != null) {
            // 更新书名
            if (!TextUtils.isEmpty(bookName) && !TextUtils.equals(bookName, bookInfo.bookname)) {
                bookInfo.bookname = bookName;
                BookDao.updateBook(signView.getContext(), bookInfo);
            }
            // 检查章节是否可用
            CatelogInfo catelogInfo = BookDao.getCatalog((AbsLoadActivity) signView.getContext(),
                    bookInfo.bookid, bookInfo.currentCatelogId);
            // Chapter availability depends on the book's isSing flag. An unavailable or missing
            // chapter falls through to startReadingBook with the stored readerFrom.
            if (catelogInfo != null && catelogInfo.isAvailable(bookInfo.isSing())) {
                ReaderUtils.intoReader((AbsLoadActivity) signView.getContext(), catelogInfo, catelogInfo.currentPos);
                PromotionReporter.finish(id, true, "书籍本地存在,章节可用,直接打开");
                String clipBookId = PrefsManager.defaultInstance().getRawString("dz.sp.clip.bookid");
                // A clipboard book id takes precedence over an OCPC book id for the entry log.
                // With neither present, no entry is logged.
                if (!TextUtils.isEmpty(clipBookId)) {
                    StatLogger.logEntry("clipboard", id, openFrom, channel, AppContextHolder.clipboardExtra, "1", "书籍本地存在,章节可用,直接打开");
                } else if (!TextUtils.isEmpty(AppContextHolder.ocpcBookId)) {
                    StatLogger.logEntry("ocpc", id, openFrom, channel, "", "1", "书籍本地存在,章节可用,直接打开");
                }
            } else {

                startReadingBook(id, openFrom, bookInfo.readerFrom, true);
            }
        } else {
            //初始化一个内置书籍。
            PrefsManager defaultInstance = PrefsManager.defaultInstance();
            String sp_tt_channel_bookId = defaultInstance.getRawString("dz.sp.tt.channel.bookId");
            boolean clipEmpty = TextUtils.isEmpty(defaultInstance.getRawString("dz.sp.clip.bookid"));

            // Chooses the zone suffix, title and intro source for a built-in book. Clipboard gives
            // suffix "2"; OCPC gives no suffix; an empty channel book id gives suffix "1" with an
            // empty title. For example, with only an OCPC id the zone is "zone_init_book" and the
            // title "OCPC内置书".
            String zoneSuffix = "";
            String title;
            String introFrom;

            if (!clipEmpty) {
                zoneSuffix = "2";
                title = "剪切板渠道";
                introFrom = "init_book_precision_des";
            } else if (!TextUtils.isEmpty(AppContextHolder.ocpcBookId)) {
                title = "OCPC";
                introFrom = "50";
            } else if (TextUtils.isEmpty(sp_tt_channel_bookId)) {
                //qc 渠道分
                introFrom = "50";
                zoneSuffix = "1";
                title = "";
            } else {
                title = "头条内置书";
                introFrom = "init_book_precision_des";

            }

            JSONObject builder = ReaderFromBuilder.build("qc_init_book", "qc_init_book", "渠道内置书", "0",
                    "zone_init_book" + zoneSuffix, title + "内置书", introFrom, id, bookName, "0", "5");


            // The JSON record, converted to a string, is passed on as the reader's source.
            startReadingBook(id, openFrom, builder.toString(), true);
        }
        // Stores a per-book flag whose key ends with the id; for example, id 123 gives the key
        // dz.sp.sb.open.bid123.
        PrefsManager.getInstance(signView.getContext()).putBoolean("dz.sp.sb.open.bid" + id, true);
        ShelfSyncer.getInstance().addBook(id);
        StatLogger.flush();
        EventBusUtils.sendMessageSticky(410033, "Main2Activity", null);
    }

    /**
     * Opens the book through ReaderLauncher with fixed arguments 1, -1, position 0, false and 7,
     * plus the caller's source string and manual flag.
     */
    public final void startReadingBook(String id, String openFrom, String from, boolean isManual) {
        ReaderLauncher.openBook(
                signView.getActivity(),
                1,
                -1,
                id,
                openFrom,
                0L,
                false,
                7,
                from,
                isManual
        );
    }

    /** 跳转书架 */
    public void openShelf() {
        // Switches to the "sj" tab by its log id, then closes the menu.
        AppRouter.getInstance().openTab("sj", "书架", signView.getContext());
        signView.closedMenu();
    }

    public void activateUser() {
        // Copied into a final local so the background call and the callback use the same value,
        // even if AppContextHolder changes in the meantime.
        final String activateParam = AppContextHolder.activateParam;
        if (TextUtils.isEmpty(activateParam)) {
            return;
        }
        // Asks the server on the io scheduler. Only a successful active-user answer stores the
        // parameter and reports it through ShelfSyncer; errors are ignored.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ActivateUserBean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ActivateUserBean> emitter) {
                try {
                    emitter.onNext(BookApiService.getInstance(signView.getContext()).activateUser(activateParam));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ActivateUserBean>() {
                    @Override
                    public void onNext(ActivateUserBean bean) {
                        if (bean != null && bean.isSuccess() && bean.isActiveUser) {
                            PrefsManager.defaultInstance().setActivateParam(activateParam);
                            ShelfSyncer.getInstance().reportActivate(activateParam);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }
                });
    }

    /** 上报红点点击 */
    public final void reportRedDot(LaunchActionBean launchAction) {
        // Sends the action's id, type name and URL name to both AppSdkFacade and StatLogger. A
        // null action is ignored.
        if (launchAction == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("reddotb_id", launchAction.id);
        params.put("type", launchAction.getTypeName());
        params.put("url", launchAction.getUrlName());
        AppSdkFacade.getInstance().logEvent("reddot", params, null);
        StatLogger.logRedDot(launchAction.id, launchAction.getTypeName(), launchAction.getUrlName());
    }

    /**
     * Returns true in three cases: the process name is in whitelistPackages, the certificate
     * string cannot be read, or its MD5 matches an entry in allowedSignatures or
     * expectedSignature. The match uses case-sensitive String.equals, so each stored entry must
     * have exactly the case that Md5Util.md5 produces.
     */
    public final boolean verifySignature(Context context) {
        // The whitelist is matched against the running process name reported by DeviceUtils, not
        // against the package name.
        String processName = DeviceUtils.getProcessName(context);
        if (!TextUtils.isEmpty(processName) && whitelistPackages != null
                && whitelistPackages.contains(processName)) {
            ALog.debug("无需进行签名校验");
            return true;
        }

        String signprenow = getSignature(context);
        if (!TextUtils.isEmpty(signprenow)) {
            //签名获取成功
            signprenow = Md5Util.md5(signprenow);
            ALog.verbose("md5sign:" + signprenow);
            // 遍历已知的签名信息
            for (String sing : allowedSignatures) {
                if (sing.equals(signprenow)) {
                    return true;
                }
            }
            return expectedSignature.equals(signprenow);

        } else {
            //上传一个日志验证一下
            String errorMsg = "Main2Activity没获取到签名信息!" + context.getPackageName();
            StatLogger.logError("5", errorMsg);
            return true;
        }

    }

    /**
     * Returns the first certificate of the app's own package as a char string, using the
     * GET_SIGNATURES flag. It returns null when the package is not found or has no signatures.
     */
    public final String getSignature(Context context) {
        String signatures = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES
            );
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                signatures = packageInfo.signatures[0].toCharsString();
            }
            return signatures;
        } catch (PackageManager.NameNotFoundException e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Stores the preference and posts event 410030 for any value. Only 1 or 2 also run
     * InitialBookLoader synchronously on the calling thread and request the defaults for that sex
     * on the thread pool, printing any failure.
     */
    public final void saveSex(final int sex) {
        PrefsManager.defaultInstance().setPersonReadPref(sex);
        EventBusUtils.sendMessage(410030, "MainShelfFragment", null);

        if ((sex == 1) || (sex == 2)) {
            final InitialBookLoader initialBookLoader = new InitialBookLoader(AppContextHolder.getContext(), sex);
            initialBookLoader.run();

            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        BookApiService.getInstance(signView.getContext()).getPublicWithDefaults("", String.valueOf(sex), "");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

        }


    }

}
