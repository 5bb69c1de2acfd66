package com.tormedex;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.dz.ad.AdManagerImpl;
import com.dz.ad.config.AdConfig;
import com.dz.lib.utils.ActivityStackManager;
import com.dz.lib.utils.AppUuidProvider;
import com.dz.lib.utils.debug.DebugConfig;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.bean.jk9000.GxbConfig;
import com.tormedex.event.EventBusUtils;

import java.io.File;

import app.api.UrlConfig;
import app.bookshelf.sync.AppStatusReporter;
import app.bookshelf.sync.BookInitializer;
import app.bookshelf.sync.ResetChannelManager;
import app.common.ChannelUtils;
import app.common.DeviceUtils;
import app.common.PrefsManager;
import app.core.AppContextHolder;
import app.core.AppLifecycleTracker;
import app.core.ConfigInitializer;
import app.core.GxbConfigLoader;
import config.sync.ConfigListener;
import config.sync.ConfigRequester;
import executor.ThreadPool;

/**
 * The application. It fills the app-context holder, the preferences and the server setting,
 * follows the activities, and starts the app's services once the user has agreed to the
 * protocols (init()).
 */
public class AppContext extends Application {
    /** The file the user's picked avatar is saved to. */
    public static String headImagePath;
    /** The rotating index of the hint shown in the search box. */
    public static int searchEditKeyIndex;
    /** This app's id at the ad SDK. */
    private static final int AD_SOURCE = 1;
    private static boolean initialized;
    /** The store channels last shown, reused when the store tab is built again. */
    private static TempletsInfo storeTempletsInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        initialized = false;
        EventBusUtils.init();
        AppContextHolder.init(this);
        headImagePath = new File(getFilesDir(), "head_image.jpg").getPath();
        PrefsManager prefs = PrefsManager.getInstance(this);
        prefs.initAppInstallState();
        AppContextHolder.teenagerMode = prefs.isTeenagerModeOpen();
        UrlConfig.loadTestConfig(this);
        ActivityStackManager.getInstance().register(this);
        registerActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
        DebugConfig.startDebug(this, new DebugConfig.DebugCallback() {
            @Override
            public void onConfig(String config) {
                AppContextHolder.setDebugConfig(config);
            }

            @Override
            public void onUpdate(String config) {
                AppContextHolder.setDebugConfig(config);
            }
        });
        if (!prefs.isProtocolAgreementPending()) {
            init();
        }
    }

    /**
     * Starts what needs the user's consent: the init config (1014, or its default after 1 s)
     * for statistics, crash report and push; the server configs; the shelf seeding report; the
     * channel-reset polling; the status report; the ads once allowed. Runs once per application;
     * later calls (after the agreement, from the shelf) do nothing.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        AppContextHolder.setReady(true);
        new GxbConfigLoader().getConfig(new ConfigListener<GxbConfig>() {
            @Override
            public void dataBack(GxbConfig config) {
                new ConfigInitializer().execConfig(config);
            }
        });
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ConfigRequester.requestAllConfigs();
            }
        });
        BookInitializer.getInstance().scheduleInitData();
        ResetChannelManager.getInstance().scheduleResetChannel();
        AppStatusReporter.reportAppStatus();
        if (PrefsManager.defaultInstance().canInitAd()) {
            initAd();
        }
    }

    /** Starts the ad SDK with this install's channel, version, device, user and ad timeout. */
    public static void initAd() {
        Context context = AppContextHolder.getContext();
        PrefsManager prefs = PrefsManager.getInstance(context);
        AdManagerImpl.getInstance().init((Application) context.getApplicationContext(),
                channelNumber(DeviceUtils.getChannel(context)), versionCode(context), AD_SOURCE,
                AppUuidProvider.getUuid(context), prefs.getUserId(), AppContextHolder.currentBookId,
                ChannelUtils.isAgreementRequired(), AdConfig.timeoutSeconds * 1000L);
    }

    /** The number in a channel code such as "K201002"; 0 when it has none. */
    static int channelNumber(String channel) {
        String digits = channel == null ? "" : channel.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return (int) info.getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public static TempletsInfo getStoreTempletsInfo() {
        return storeTempletsInfo;
    }

    public static void setStoreTempletsInfo(TempletsInfo info) {
        storeTempletsInfo = info;
    }
}
