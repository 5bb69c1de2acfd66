package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of reports (listening time, payloads): pri = {"tips", "award"}.
 */
public class PublicResBean extends PublicBean<PublicResBean> {
    public String tips = "";
    public String award = "";

    @Override
    public void parsePri(JSONObject pri) {
        tips = pri.optString("tips", "");
        award = pri.optString("award", "");
    }
}
