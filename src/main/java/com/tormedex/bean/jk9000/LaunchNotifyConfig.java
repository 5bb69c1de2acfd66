package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1005: the launch notification; launchNotify 1 turns it on (static: the last config wins).
 */
public class LaunchNotifyConfig implements Serializable {
    public static int launchNotify;

    /** Reads the fields from json; null leaves the defaults. */
    public LaunchNotifyConfig parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        launchNotify = json.optInt("launchNotify", 0);
        return this;
    }

    public static boolean isLaunchNotify() {
        return launchNotify == 1;
    }
}
