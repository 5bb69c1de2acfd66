package com.tormedex.functions.rights.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One tab of the rights centre. type: "svip", "vip", "sqk", "mgk".
 */
public class RightsTabItem implements Serializable {
    public String type = "";
    public String tabName = "";
    public int tabPosition;

    /** Reads the fields from json; null leaves the defaults. */
    public RightsTabItem parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        type = json.optString("type", "");
        tabName = json.optString("tabName", "");
        tabPosition = json.optInt("tabPosition", 0);
        return this;
    }

    public String getType() {
        return type;
    }

    public String getTabName() {
        return tabName;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
