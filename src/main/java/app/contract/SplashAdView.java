package app.contract;

import android.app.Activity;

import org.json.JSONObject;

import app.mvp.MessageView;

/**
 * Extends MessageView for a splash ad: it exposes an Activity, loads the ad, sets the logo from a
 * URL along with its click listener, and sets the countdown and ad info.
 */
public interface SplashAdView extends MessageView {

    Activity getActivityContext();

    void setLogoFromUrl(String adLogoUrl);

    void loadAD();

    void setCountTime(String adId, boolean is);

    void setLogoOnClickListener(String advId, JSONObject jsonObject, String trackHtml);

    void setAdInfo();

}
