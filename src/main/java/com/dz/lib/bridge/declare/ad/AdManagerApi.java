/*
 * Declares the ad calls the app makes; no implementation is shown, so what each call returns
 * depends on the module that supplies one.
 */
package com.dz.lib.bridge.declare.ad;

import android.app.Activity;
import android.content.Context;

import com.dz.lib.bridge.declare.ad.listener.AdImageLoader;

/**
 * The ad SDK as the app sees it: configuration, consent, and which ad positions can fill.
 */
public interface AdManagerApi {
    boolean isAdAvailableByPosition(int adPosition);

    /**
     * A call with only a position resolves to the one-argument overload above, not to this one
     * with an empty array.
     */
    boolean isAdAvailableByPosition(int adPosition, String... adIds);

    void setAdIdsConfig(String config);

    void setAdSdkConfig(String config);

    void setAdImageLoader(AdImageLoader adImageLoader);

    void setImei(String imei);

    void setOaid(String oaid);

    void setAgreeUserProtocol(Context context, boolean isAgree);

    void clearAdInfo();

    void clearActivities();

    boolean isSupportAd();

    boolean isSupportAdByPosition(int adPosition);

    boolean isSupportPeldeRexAd();

    boolean hasInit();

    String[] getSupportPlatformArr();

    AdJsApi getAdJsApiImpl();

    void startFx(Activity activity, String type, String value, String extra);

    String getAdTypeByPosition(String adPosition);

    String getAdIdByPosition(String adPosition, int adType);

    String getAdPositionByAdId(String adId);
}
