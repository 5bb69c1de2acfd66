package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of an audio part purchase: pri = {"payStatus": 1 paid | 0 unpaid, "tips": ...}.
 */
public class AudioPartPayInfo extends PublicBean<AudioPartPayInfo> {
    public int payStatus;
    public String tips = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public AudioPartPayInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        payStatus = pri.optInt("payStatus", 0);
        tips = pri.optString("tips", "");
    }

    public boolean isPaid() {
        return payStatus == 1;
    }
}
