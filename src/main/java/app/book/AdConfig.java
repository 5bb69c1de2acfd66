/*
 * Holds ad and display settings read from a JSON object; parse overwrites every field with the
 * JSON value or a built-in default and returns the same instance for chaining.
 */
package app.book;

import org.json.JSONObject;

public class AdConfig {

    /**
     * These seven fields stay 0 until parse runs with a non-null object, which then supplies
     * defaults; for example, an empty JSON object gives intervalNumb 3, unlockChapterNumb 10,
     * adGiftUpper 0 and adGiftKd 30.
     */
    public int intervalNumb;
    public int unlockChapterNumb;
    public int freeAdTime;
    public int freeAdType;
    public int freeAdNumb;
    public int adGiftUpper;
    public int adGiftKd;

    /**
     * 横幅广告轮播间隔时间
     */
    public int bannerPeriodSecond = 60;
    /**
     * 解锁听书时长
     */
    public int unlockListenHour = 1;

    public boolean isFull = true;

    public double mistakePercent = 0;

    public int insertStoreLine = 3;

    public int intervalLarge = 3;
    public int insertShelfPos = 2;

    public int freeUserShowTts = 1;
    /**
     * 展示弹窗时间间隔
     */
    public int showOaidSettingPeriod = 1;
    /**
     * 是否启用隐私设置
     */
    public int showOaidSetting = 0;

    public int bookOpenAdEnable;

    public AdConfig parse(JSONObject json) {
        // With null input no field changes, so the initializer values above stay in effect.
        if (json != null) {
            intervalNumb = json.optInt("intervalNumb", 3);
            unlockChapterNumb = json.optInt("unlockChapterNumb", 10);
            freeAdTime = json.optInt("freeAdTime", 10);
            freeAdType = json.optInt("freeAdType", 1);
            freeAdNumb = json.optInt("freeAdNumb", 5);
            insertStoreLine = json.optInt("insertStoreLine", 3);
            intervalLarge = json.optInt("intervalLarge", 3);
            insertShelfPos = json.optInt("insertShelfPos", 2);
            mistakePercent = json.optDouble("mistakePercent", 0d);
            // isFull defaults to true both here and in its initializer, so a missing key leaves it
            // true.
            isFull = json.optBoolean("isFull", true);
            bannerPeriodSecond = json.optInt("bannerPeriodSecond", 60);
            unlockListenHour = json.optInt("unlockListenHour", 1);
            freeUserShowTts = json.optInt("freeUserShowTts", 1);
            showOaidSettingPeriod = json.optInt("showOaidSettingPeriod", 1);
            showOaidSetting = json.optInt("showOaidSetting", 0);
            adGiftUpper = json.optInt("adGiftUpper", 0);
            adGiftKd = json.optInt("adGiftKd", 30);
            bookOpenAdEnable = json.optInt("bookOpenAdEnable", 0);
        }
        return this;
    }

}
