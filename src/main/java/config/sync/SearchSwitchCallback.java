/*
 * Handles config call 1013 by parsing the search switches directly. Unless a hide was applied
 * within the last 24 hours, it stores the three hide flags, an end time and the time of this hide.
 */
package config.sync;

import com.tormedex.bean.jk9000.SearchSwitchInfo;

import app.common.PrefsManager;

/**
 * SearchSwitchCallback
 *
 */
public class SearchSwitchCallback extends ConfigCallback<SearchSwitchInfo> {

    @Override
    public String getCallId() {
        return "1013";
    }

    @Override
    public SearchSwitchInfo parseConfig(String jsonData) {
        return SearchSwitchInfo.parseJson(jsonData);
    }

    @Override
    public void onConfigLoaded(SearchSwitchInfo data) {
        //24小时内已隐藏过则不参考配置
        long hideLastTime = PrefsManager.defaultInstance().getLong("dz_hide_search_last_hide_time",0L);
        long currentTime = System.currentTimeMillis();
        // 24 * 3600 * 1000 is 86,400,000 ms. A hide recorded 10 hours ago gives 36,000,000, which
        // is less, so only the end time is reset to 0. The default of 0 lets the first load
        // through.
        if (currentTime - hideLastTime < 24 * 3600 * 1000) {
            PrefsManager.defaultInstance().putLong("dz_hide_search_end_time", 0L);
            return;
        }
        // 存储新的搜索开关配置
        PrefsManager.defaultInstance().putInt("dz_hide_shelf_search", data.hide_shelf_search);
        PrefsManager.defaultInstance().putInt("dz_hide_store_search", data.hide_store_search);
        PrefsManager.defaultInstance().putInt("dz_hide_kind_search",  data.hide_kind_search);
        // 记录隐藏结束时间戳
        long targetTime = System.currentTimeMillis() + (data.hide_time * 60 * 1000);
        PrefsManager.defaultInstance().putLong("dz_hide_search_end_time", targetTime);
        // 更新搜索最后一次隐藏的时间
        PrefsManager.defaultInstance().putLong("dz_hide_search_last_hide_time", currentTime);
    }
}
