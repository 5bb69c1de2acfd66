package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the teenager-mode call: pri = {"teenMode": 1 on | 0 off, "tips"}.
 */
public class TeeModeBean extends PublicBean<TeeModeBean> {
    public int teenMode;
    public String tips = "";

    @Override
    public void parsePri(JSONObject pri) {
        teenMode = pri.optInt("teenMode", 0);
        tips = pri.optString("tips", "");
    }
}
