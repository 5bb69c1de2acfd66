package com.tormedex.bean.Store;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * What a click on a store template or item opens. type: "1" book detail, "3" two-level page,
 * "4" rank, "5" H5 url, "6" auto VIP, "99" url; data_id is the target's id.
 */
public class TempletActionInfo implements Serializable {
    public String type = "";
    public String title = "";
    public String data_id = "";
    public String url = "";
    public String p_type = "";
    public String planId = "";
    public String vipMsg = "";
    public String storeRankMark = "";
    public String rankDate = "";

    /** Reads the fields from json; null leaves the defaults. */
    public TempletActionInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        type = json.optString("type", "");
        title = json.optString("title", "");
        data_id = json.optString("data_id", "");
        url = json.optString("url", "");
        p_type = json.optString("p_type", "");
        planId = json.optString("planId", "");
        vipMsg = json.optString("vipMsg", "");
        storeRankMark = json.optString("storeRankMark", "");
        rankDate = json.optString("rankDate", "");
        return this;
    }

    /** The action's type, or "" without one. */
    public String getCommenActionType() {
        return type;
    }
}
