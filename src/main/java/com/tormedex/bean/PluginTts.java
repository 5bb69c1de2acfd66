package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The read-aloud plugin: version and download.
 */
public class PluginTts implements Serializable {
    public int version;
    public String zipUrl = "";
    public String name = "";
    public int enable = 1;

    /** Reads the fields from json; null leaves the defaults. */
    public PluginTts parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        version = json.optInt("version", 0);
        zipUrl = json.optString("zipUrl", "");
        name = json.optString("name", "");
        enable = json.optInt("enable", 1);
        return this;
    }

    public boolean isEnable() {
        return enable == 1;
    }
}
