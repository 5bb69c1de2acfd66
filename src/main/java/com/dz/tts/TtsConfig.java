/*
 * Holds an engine's settings: credentials, voice, speed and the access token, which the engine may
 * fill in. url points requests at a test host while one is active. isSuccess treats errorCode 0 as
 * success. getSpeedValue maps the speed string onto a rate.
 */
package com.dz.tts;

public class TtsConfig {

    public String appKey;
    public String secretKey;
    public String voice;
    public String speed;
    public String pitch;
    public String volume;

    public int errorCode;
    public String accessToken;
    /** A Baidu endpoint's url, moved to the test server while UrlConfig's test setting is on. */
    public static String url(String baiduUrl) {
        return app.api.UrlConfig.getTestRemainingSeconds() <= 0 ? baiduUrl
                : "http://" + app.api.UrlConfig.testHost + okhttp3.HttpUrl.get(baiduUrl).encodedPath();
    }

    public TtsConfig(String appKey, String secretKey) {
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public String getSpeedValue() {
        try {
            // Adds 5 and divides by 10: "5" gives "1.0", "0" gives "0.5" and "15" gives "2.0". A
            // value that is not an integer gives "1.0".
            return "" + (Integer.valueOf(speed) + 5.0f) / 10.0f;
        } catch (NumberFormatException e) {
            return "1.0";
        }
    }
}
