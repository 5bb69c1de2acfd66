package config.sync;

import com.dz.ad.config.AdSettings;
import com.tormedex.bean.Interface9000BeanInfo;

import app.book.AdConfig;

/**
 * UnlockChapterCallback
 *
 */
public class UnlockChapterCallback extends ConfigCallback<AdConfig> {

    @Override
    public String getCallId() {
        // Must match the key of this config's block under "pri" in the response.
        return "2001";
    }

    @Override
    public AdConfig parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.unlockchapterInfo;
    }

    @Override
    public void onConfigLoaded(AdConfig adConfig) {
        if (adConfig != null){
            // Each server field is copied to the static AdSettings field on the same line. If one
            // assignment throws, the earlier fields keep their new values and the later ones keep
            // their old values.
            try {
                AdSettings.pageSize = adConfig.unlockChapterNumb;
                AdSettings.maxCount = adConfig.freeAdNumb;
                AdSettings.bannerCount = adConfig.bannerCount;
                AdSettings.ratio = adConfig.mistakePercent;
                AdSettings.enabled = adConfig.isFull;
                AdSettings.timeoutSeconds = adConfig.freeAdTime;
                AdSettings.mode = adConfig.freeAdType;
                AdSettings.cacheSize = adConfig.insertStoreLine;
                AdSettings.threshold = adConfig.intervalLarge;
                AdSettings.batchSize = adConfig.insertShelfPos;
                AdSettings.refreshInterval = adConfig.bannerPeriodSecond;
                AdSettings.unlockListenHour = adConfig.unlockListenHour;
                AdSettings.sourceType = adConfig.freeUserShowTts;
                AdSettings.minInterval = adConfig.showOaidSettingPeriod;
                AdSettings.level = adConfig.showOaidSetting;
                AdSettings.state = adConfig.adGiftUpper;
                AdSettings.maxWaitSeconds = adConfig.adGiftKd;
                AdSettings.count = adConfig.bookOpenAdEnable;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
