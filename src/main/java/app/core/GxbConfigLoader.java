/*
 * Races a one-second timer against a remote GxbConfig request, and whichever finishes first
 * delivers to the callback while the other is dropped. The timer delivers the default config. The
 * response path posts its result through ThreadPool.post and replaces a null config with the
 * default.
 */
package app.core;

import config.sync.ConfigListener;
import config.sync.ConfigRequester;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.jk9000.GxbConfig;

import executor.ThreadPool;

/**
 * Requests the config, falling back to the default one after a timeout.
 */

public class GxbConfigLoader
{

    /**
     * Shared by the timer and the response callback, and never reset to false. The first path to
     * set it wins, and the other returns after logging.
     */
    public boolean responsed = false;

    /**
     * Delivers the config once, from the response or the timeout.
     */
    public void getConfig(final ConfigListener<GxbConfig> callback)
    {

        ALog.d("GxbConfig", "requestConfig");
        // After 1000 ms without a response, the default config is delivered.
        ThreadPool.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                if (responsed)
                {
                    ALog.d("GxbConfig", "requestConfig:timeout hasback");
                    return;
                }
                responsed = true;
                GxbConfig config = getDefaultConfig();
                callback.dataBack(config);
                ALog.d("GxbConfig", "requestConfig:timeout back");
            }
        }, 1000);
        ThreadPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The request is started from a pool thread.
                ConfigRequester.requestGxbConfig(new ConfigListener<GxbConfig>()
                {
                    @Override
                    public void dataBack(final GxbConfig config)
                    {
                        if (responsed)
                        {
                            ALog.d("GxbConfig", "requestConfig:response hasback");
                            return;
                        }
                        responsed = true;
                        ThreadPool.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                // A null config from the server falls back to the default, so the
                                // callback never receives null from this path.
                                callback.dataBack(config == null ? getDefaultConfig() : config);
                                ALog.d("GxbConfig", "requestConfig:response back");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same hour thresholds as ConfigInitializer's default, and it also sets requestPermission to
     * 0.
     */
    public static GxbConfig getDefaultConfig()
    {

        GxbConfig config = new GxbConfig();

        config.clip_enable = 1;
        config.initBuglyHour = 0;
        config.initPushHour = 0;
        config.initScHour = 0;
        config.requestPermission = 0;
        return config;
    }
}
