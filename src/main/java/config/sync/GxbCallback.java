/*
 * Handles config call 1014 by parsing the response directly. It stores whether clip_enable equals
 * 1 as the dz_clip_enable preference.
 */
package config.sync;

import com.tormedex.bean.jk9000.GxbConfig;

import app.common.PrefsManager;

/**
 * 共享本
 *
 */
public class GxbCallback extends ConfigCallback<GxbConfig> {

    @Override
    public void onConfigLoaded(GxbConfig bean) {
        PrefsManager.defaultInstance().putBoolean("dz_clip_enable", bean.clip_enable == 1);
    }

    @Override
    public GxbConfig parseConfig(String jsonData) {
        return GxbConfig.parseJson(jsonData);
    }

    @Override
    public String getCallId() {
        return "1014";
    }
}
