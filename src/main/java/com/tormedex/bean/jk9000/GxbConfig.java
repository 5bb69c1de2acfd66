package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1014 (asked alone): clip_enable 1 allows the clipboard share-book feature; the init
 * hours delay SDK start-ups.
 */
public class GxbConfig implements Serializable {
    public int clip_enable;
    public int initBuglyHour;
    public int initPushHour;
    public int initScHour;
    public int requestPermission;

    /** Reads the fields from json; null leaves the defaults. */
    public GxbConfig parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        clip_enable = json.optInt("clip_enable", 0);
        initBuglyHour = json.optInt("initBuglyHour", 0);
        initPushHour = json.optInt("initPushHour", 0);
        initScHour = json.optInt("initScHour", 0);
        requestPermission = json.optInt("requestPermission", 0);
        return this;
    }

    /** Parses the config's JSON text; bad text gives null. */
    public static GxbConfig parseJson(String json) {
        try {
            return new GxbConfig().parseJSON(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }
}
