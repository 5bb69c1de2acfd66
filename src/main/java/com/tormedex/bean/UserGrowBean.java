package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the user-growth call: pri = {"tips", "award"}.
 */
public class UserGrowBean extends PublicBean<UserGrowBean> {
    public String tips = "";
    public String award = "";

    @Override
    public void parsePri(JSONObject pri) {
        tips = pri.optString("tips", "");
        award = pri.optString("award", "");
    }
}
