package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1006: common settings.
 */
public class CommonConfig implements Serializable {
    public int initAdHours;
    public int splashAdIntervalSeconds;

    /** Reads the fields from json; null leaves the defaults. */
    public CommonConfig parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        initAdHours = json.optInt("initAdHours", 0);
        splashAdIntervalSeconds = json.optInt("splashAdIntervalSeconds", 0);
        return this;
    }
}
