package com.dz.lib.bridge.declare.ad.listener;

/**
 * Hears a rewarded video through its life: load, show, reward, close or error. Each call names
 * the ad position (or platform code) and the scene.
 */
public interface RewardVideoListener {
    void onLoad(String position, int scene);

    void onLoaded(String position, int scene);

    void onAdShow(String position, int scene);

    void onReward(String position, int scene);

    void onAdVideoBarClick(String position, int scene);

    void onVideoError(String position, int scene);

    void onAdClose(String position, int scene);

    void onError(String position, int scene, String errorCode, String errorMessage);
}
