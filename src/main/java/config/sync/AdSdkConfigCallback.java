/*
 * Handles config call 1008. The raw response string is kept as the parsed value. A non-empty
 * string is pushed to the ad manager and also saved in preferences, while an empty one changes
 * nothing.
 */
package config.sync;

import android.text.TextUtils;

import com.dz.ad.AdManagerImpl;

import app.common.PrefsManager;

/**
 * AdSdkConfigCallback
 *
 *
 */
public class AdSdkConfigCallback extends ConfigCallback{
    @Override
    public String getCallId() {
        return "1008";
    }

    public void setAdConfig(String adConfig) {
        if (!TextUtils.isEmpty(adConfig)) {
            AdManagerImpl.getInstance().setAdSdkConfig(adConfig);
            PrefsManager.defaultInstance().setAdSdkConfig(adConfig);
        }
    }

    @Override
    public Object parseConfig(String jsonData) {
        echo(jsonData);
        return jsonData;
    }

    public String echo(String message) {
        return message;
    }

    @Override
    public void onConfigLoaded(Object data) {
        setAdConfig((String)data);
    }

}
