package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the account-cancellation calls: pri = {"verifyStatus", "tips", "url"}.
 */
public class LogoutVerifyInfo extends PublicBean<LogoutVerifyInfo> {
    public int verifyStatus;
    public String tips = "";
    public String url = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public LogoutVerifyInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        verifyStatus = pri.optInt("verifyStatus", 0);
        tips = pri.optString("tips", "");
        url = pri.optString("url", "");
    }
}
