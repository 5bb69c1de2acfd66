/*
 * Ad manager whose AdManagerApi answers are all negative or empty and whose setters and lifecycle
 * calls keep nothing. getInstance hands out one shared instance. Because init stores nothing,
 * hasInit keeps returning false and every position or id lookup reports no ad.
 */
package com.dz.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dz.lib.bridge.declare.ad.AdJsApi;
import com.dz.lib.bridge.declare.ad.AdManagerApi;
import com.dz.lib.bridge.declare.ad.listener.AdImageLoader;

public class AdManagerImpl implements AdManagerApi {

    /**
     * Builds the instance on the first call and returns the cached one after that; the instance
     * field it reads is public, so it can also be assigned directly.
     */
    public static AdManagerImpl getInstance() {
        if(instance == null){
            synchronized (AdManagerImpl.class){
                instance = new AdManagerImpl();
            }
        }
        return instance;
    }
    public static AdManagerImpl instance;

    /**
     * Not an override; it takes app, channel, version, user, book, protocol and timeout settings
     * but keeps none of them.
     */
    public void init(Application handler, int channelId, int versionCode, int src, String cuid, String userId, String bookId, boolean needUserProtocol, long adTimeoutMillis) {
    }

    @Override
    public boolean isAdAvailableByPosition(int adPosition) {
        return false;
    }

    @Override
    public boolean isAdAvailableByPosition(int adPosition, String... adIds) {
        return false;
    }

    @Override
    public void setAdIdsConfig(String config) {
    }

    @Override
    public void setAdSdkConfig(String config) {
    }

    @Override
    public void setAdImageLoader(AdImageLoader adImageLoader) {
    }

    @Override
    public void setImei(String imei) {
    }

    @Override
    public void setOaid(String oaid) {
    }

    @Override
    public void setAgreeUserProtocol(Context context, boolean isAgree) {
    }

    @Override
    public void clearAdInfo() {
    }

    @Override
    public void clearActivities() {
    }

    @Override
    public boolean isSupportAd() {
        return false;
    }

    @Override
    public boolean isSupportAdByPosition(int adPosition) {
        return false;
    }

    @Override
    public boolean isSupportPeldeRexAd() {
        return false;
    }

    @Override
    public boolean hasInit() {
        return false;
    }

    @Override
    public String[] getSupportPlatformArr() {
        // Returns a new zero-length array on each call rather than null, so callers can iterate it
        // directly.
        return new String[0];
    }

    @Override
    public AdJsApi getAdJsApiImpl() {
        return null;
    }

    @Override
    public void startFx(Activity activity, String type, String value, String extra) {
    }

    @Override
    public String getAdTypeByPosition(String adPosition) {
        return "";
    }

    @Override
    public String getAdIdByPosition(String adPosition, int adType) {
        // Unlike the other position lookups, which return an empty string, this one returns null.
        return null;
    }

    @Override
    public String getAdPositionByAdId(String adId) {
        return "";
    }
}
