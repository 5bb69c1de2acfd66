/*
 * Callback set for one ad's lifecycle, keyed by ad id: load, fail with message and code, show with
 * a cache flag, click, close and readiness.
 */
package com.dz.ad.listener;

/**
 * 广告监听器
 */
public interface AdListener {

    void onLoad(String adId, int adIndex);

    void onAdFail(String adId, String errorMsg, int errorCode);

    void onAdShow(String adId, int adIndex, boolean dataFromCache);

    void onClose(String adId, int adIndex);

    void onAdClick(String adId, int adIndex);

    void onLoaded(String adId, int adIndex);

    void onADReady(boolean adReady);

}
