package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
        JSONArray hotListArray = json.optJSONArray("hotList");
        if (hotListArray != null) {
            hotList = new ArrayList<>();
            for (int i = 0; i < hotListArray.length(); i++) {
                hotList.add(hotListArray.optString(i));
            }
        }
        JSONArray navListArray = json.optJSONArray("navList");
        if (navListArray != null) {
            navList = new ArrayList<>();
            for (int i = 0; i < navListArray.length(); i++) {
                navList.add(navListArray.optString(i));
            }
        }
        preferenceId = json.optString("preferenceId", "");
        preferenceLeftTip = json.optString("preferenceLeftTip", "");
        preferenceRightTip = json.optString("preferenceRightTip", "");
        return this;
    }

    public List<String> getHotList() {
        return hotList;
    }
}
