/*
 * Builds a fixed default GxbConfig and applies it: init fetches the config and execConfig starts
 * each SDK only once the hours since install reach that step's configured threshold. The isupdate
 * flag limits the application to a single pass per instance.
 */
package app.core;

import android.os.Build;

import com.dz.lib.bridge.service.ApiFactory;
import com.dz.lib.gold.api.GoldApi;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.jk9000.GxbConfig;

import app.common.ChannelUtils;
import app.common.PrefsManager;
import app.common.StatLogger;
import app.common.AppSdkFacade;

public class ConfigInitializer
{

    /**
     * Turns true on the first execConfig call. Any later call returns at once, even with a
     * different config.
     */
    public boolean isupdate = false;

    public void init()
    {
        GxbConfig
        gxbConfig = getConfig();
        if (gxbConfig != null)
        {

            execConfig(gxbConfig);
        }
    }

    public final GxbConfig getConfig()
    {
        return getDefaultConfig();
    }

    public final GxbConfig getDefaultConfig()
    {
        // Every hour threshold is zero, so iniHour passes whenever the install elapsed time is not
        // negative.
        GxbConfig config = new GxbConfig();

        config.clip_enable = 1;
        config.initBuglyHour = 0;
        config.initPushHour = 0;
        config.initScHour = 0;
        return config;
    }

    /**
     * Whether the app was installed at least the given number of hours ago.
     *
     * @param configHours hours from the config
     * @return true once the hours have passed
     */
    public final boolean iniHour(int configHours)
    {

        PrefsManager pfm = PrefsManager.defaultInstance();
        ALog.d("canInitPush", "configHours:" + configHours);
        // Milliseconds divided by 3600000, truncated. For example, 5400000 ms (1.5 h) gives 1,
        // which passes a threshold of 1 but not a threshold of 2.
        long installTimes = pfm.getInstallElapsed() / 3600000;
        ALog.d("canInitPush", "installHours:" + installTimes);
        if (installTimes >= configHours)
        {
            ALog.d("iniHour", "true");

            return true;
        }
        ALog.d("canInitPush", "false");
        return false;
    }

    /**
     * Applies the config once.
     *
     * @param gxbConfig config to apply
     */
    public final void execConfig(GxbConfig gxbConfig)
    {

        final GxbConfig temp = gxbConfig;
        if (isupdate)
        {
            return;
        }
        isupdate = true;

        // Statistics start only when the threshold is met and the API level is KitKat or later.
        // Otherwise AppSdkFacade's basic initialisation runs instead.
        if (iniHour(temp.initScHour) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            //init
            StatLogger.init();

            if (ChannelUtils.isGoldEnabled())
            {
                GoldApi mY = ApiFactory.getApiImpl(GoldApi.class);
                if (mY != null)
                {
                    mY.setDebug(true);
                }
            }
        }
        else
        {
            AppSdkFacade.getInstance().initBasic();
        }

        // LocalBookLoader and the push setup below each use their own hour threshold, independent
        // of the branch above.
        if (iniHour(temp.initBuglyHour))
        {
            LocalBookLoader.init(AppContextHolder.getContext());
        }


        if (iniHour(temp.initPushHour))
        {
            push.PushManager.init(AppContextHolder.getContext(), new receiver.PushHandler());
        }
    }
}
