package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the password-free pay switch: pri = {"status": 1 on | 0 off, "title", "tips"}.
 */
public class NoPwdPayBean extends PublicBean<NoPwdPayBean> {
    public int openStatus;
    public String title = "";
    public String tips = "";

    @Override
    public void parsePri(JSONObject pri) {
        openStatus = pri.optInt("status", 0);
        title = pri.optString("title", "");
        tips = pri.optString("tips", "");
    }
}
