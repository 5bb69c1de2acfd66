package com.tormedex;

import android.app.Application;

import com.dz.lib.utils.debug.DebugConfig;
import com.tormedex.event.EventBusUtils;

import java.io.File;

import app.api.UrlConfig;
import app.common.PrefsManager;
import app.core.AppContextHolder;

/**
 * The application. It fills the app-context holder, the preferences and the server setting, and
 * starts the app's services once the user has agreed to the protocols (init()).
 */
public class AppContext extends Application {
    /** The file the user's picked avatar is saved to. */
    public static String headImagePath;
    /** The rotating index of the hint shown in the search box. */
    public static int searchEditKeyIndex;
    private static boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.init();
        AppContextHolder.init(this);
        headImagePath = new File(getFilesDir(), "head_image.jpg").getPath();
        PrefsManager prefs = PrefsManager.getInstance(this);
        prefs.initAppInstallState();
        AppContextHolder.teenagerMode = prefs.isTeenagerModeOpen();
        UrlConfig.loadTestConfig(this);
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
     * Starts what needs the user's consent. Runs once; later calls (after the agreement, from the
     * shelf) do nothing.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        AppContextHolder.setReady(true);
        if (PrefsManager.defaultInstance().canInitAd()) {
            initAd();
        }
    }

    /** Starts the ad SDK. */
    public static void initAd() {
    }

    /** The same as initAd(), under the name the config callback calls. */
    public static void I() {
        initAd();
    }
}
