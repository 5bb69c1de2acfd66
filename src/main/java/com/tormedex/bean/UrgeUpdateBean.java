package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of "urge the author": pri = {"tips", "urgeNum"}.
 */
public class UrgeUpdateBean extends PublicBean<UrgeUpdateBean> {
    public String tips = "";
    public int urgeNum;

    @Override
    public void parsePri(JSONObject pri) {
        tips = pri.optString("tips", "");
        urgeNum = pri.optInt("urgeNum", 0);
    }
}
