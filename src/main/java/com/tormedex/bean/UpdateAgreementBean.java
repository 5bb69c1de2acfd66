package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A new version of the user agreement (kept in prefs with Gson).
 */
public class UpdateAgreementBean implements Serializable {
    public String version = "";
    public String title = "";
    public String content = "";
    public String url = "";

    /** Reads the fields from json; null leaves the defaults. */
    public UpdateAgreementBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        version = json.optString("version", "");
        title = json.optString("title", "");
        content = json.optString("content", "");
        url = json.optString("url", "");
        return this;
    }
}
