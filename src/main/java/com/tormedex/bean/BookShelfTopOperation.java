package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * The shelf's top area: hot search words, navigation tabs and the preference tip.
 */
public class BookShelfTopOperation implements Serializable {
    public List<String> hotList;
    public List<String> navList;
    public String preferenceId = "";
    public String preferenceLeftTip = "";
    public String preferenceRightTip = "";

    /** Reads the fields from json; null leaves the defaults. */
    public BookShelfTopOperation parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        hotList = JsonUtils.strings(json.optJSONArray("hotList"));
        navList = JsonUtils.strings(json.optJSONArray("navList"));
        preferenceId = json.optString("preferenceId", "");
        preferenceLeftTip = json.optString("preferenceLeftTip", "");
        preferenceRightTip = json.optString("preferenceRightTip", "");
        return this;
    }

    public List<String> getHotList() {
        return hotList;
    }
}
