/*
 * Process-wide ad settings held in public mutable static fields with fixed defaults, plus query
 * methods. None of the query methods reads the fields. Each switch returns false, getRatio returns
 * 0.0 rather than defaultRatio, and getPlatformName returns an empty string, so changing a field
 * does not change what they report.
 */
package com.dz.ad.config;

/**
 * 广告配置类，提供默认值和空实现
 */
public class AdConfig {

    public static int bannerCount = 3;
    public static long refreshInterval = 60L;
    public static int pageSize = 10;
    public static double defaultRatio = 0.5;
    public static int maxCount = 5;
    public static int type = 1;
    public static boolean enabled = true;
    /**
     * level, state and count have no initializer, so they start at Java's default of 0.
     */
    public static int level;
    public static long minInterval = 1L;
    public static int mode = 1;
    public static int state;
    public static int sourceType = 1;
    public static int count;
    public static int timeoutSeconds = 10;
    public static int batchSize = 2;
    public static int threshold = 3;
    public static int maxWaitSeconds = 30;
    public static int cacheSize = 3;
    /** Hours one reward video unlocks listening for. */
    public static int unlockListenHour = 1;
    
    public static boolean isBannerEnabled() {
        return false;
    }
    
    public static boolean isInterstitialEnabled() {
        return false;
    }
    
    public static boolean isReportEnabled() {
        return false;
    }
    
    public static double getRatio() {
        return 0.0;
    }
    
    public static boolean isClickable() {
        return false;
    }
    
    public static boolean isAutoRefresh() {
        return false;
    }
    
    public static boolean isShowLog() {
        return false;
    }
    
    public static boolean isDebug() {
        return false;
    }
    
    public static String getPlatformName() {
        // 空实现：返回空平台名称
        return "";
    }
    
    public static boolean isPreload() {
        return false;
    }
    
    public static boolean isLoop() {
        return false;
    }
    
    public static boolean isCacheEnabled() {
        return false;
    }
    
    /**
     * Discards channelId; no field here changes.
     */
    public static void setChannel(String channelId) {
        // 空实现
    }
}
