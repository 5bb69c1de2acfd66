/*
 * Reads the account-cancellation answer into a numeric verifyStatus, a tips text and a url, each
 * defaulting to 0 or "" when absent.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the account-cancellation calls: pri = {"verifyStatus", "tips", "url"}.
 */
public class LogoutVerifyInfo extends PublicBean<LogoutVerifyInfo> {
    public int verifyStatus;
    public String tips = "";
    public String url = "";

    @Override
    public void parsePri(JSONObject pri) {
        verifyStatus = pri.optInt("verifyStatus", 0);
        tips = pri.optString("tips", "");
        url = pri.optString("url", "");
    }
}
