package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A new app version (kept in prefs with Gson). force "1": the update is required.
 */
public class UpdateAppBean implements Serializable {
    public String updateVersion = "";
    public String introduction = "";
    public String downloadUrl = "";
    public String force = "";

    /** Reads the fields from json; null leaves the defaults. */
    public UpdateAppBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        updateVersion = json.optString("updateVersion", "");
        introduction = json.optString("introduction", "");
        downloadUrl = json.optString("downloadUrl", "");
        force = json.optString("force", "");
        return this;
    }

    public boolean isForceUpdate() {
        return "1".equals(force);
    }
}
