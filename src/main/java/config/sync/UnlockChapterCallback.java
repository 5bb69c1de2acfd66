/*
 * Handles config call 2001. The shared parser yields an app.book.AdConfig, and a non-null one is
 * copied field by field into static fields of com.dz.ad.config.AdConfig. The two classes share a
 * simple name, so the target is fully qualified.
 */
package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;

import app.book.AdConfig;

/**
 * UnlockChapterCallback
 *
 */
public class UnlockChapterCallback extends ConfigCallback<AdConfig> {

    @Override
    public String getCallId() {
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
            try {
                // Source and target names differ, so the mapping exists only in these lines; for
                // example, unlockChapterNumb feeds pageSize and freeAdNumb feeds maxCount. The
                // targets are static, so the values hold process-wide until the next load. A null
                // bean keeps the previous values, and an exception midway leaves the fields before
                // it already updated.
                com.dz.ad.config.AdConfig.pageSize = adConfig.unlockChapterNumb;
                com.dz.ad.config.AdConfig.maxCount = adConfig.freeAdNumb;
                com.dz.ad.config.AdConfig.bannerCount = adConfig.intervalNumb;
                com.dz.ad.config.AdConfig.defaultRatio = adConfig.mistakePercent;
                com.dz.ad.config.AdConfig.enabled = adConfig.isFull;
                com.dz.ad.config.AdConfig.timeoutSeconds = adConfig.freeAdTime;
                com.dz.ad.config.AdConfig.mode = adConfig.freeAdType;
                com.dz.ad.config.AdConfig.cacheSize = adConfig.insertStoreLine;
                com.dz.ad.config.AdConfig.threshold = adConfig.intervalLarge;
                com.dz.ad.config.AdConfig.batchSize = adConfig.insertShelfPos;
                com.dz.ad.config.AdConfig.refreshInterval = adConfig.bannerPeriodSecond;
                com.dz.ad.config.AdConfig.unlockListenHour = adConfig.unlockListenHour;
                com.dz.ad.config.AdConfig.sourceType = adConfig.freeUserShowTts;
                com.dz.ad.config.AdConfig.minInterval = adConfig.showOaidSettingPeriod;
                com.dz.ad.config.AdConfig.level = adConfig.showOaidSetting;
                com.dz.ad.config.AdConfig.state = adConfig.adGiftUpper;
                com.dz.ad.config.AdConfig.maxWaitSeconds = adConfig.adGiftKd;
                com.dz.ad.config.AdConfig.count = adConfig.bookOpenAdEnable;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
