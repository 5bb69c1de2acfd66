package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of call 428 (user turned into a free-version user): pri = {"isFreeUser": 1|0, "from"}.
 */
public class FreeUserMarkBean extends PublicBean<FreeUserMarkBean> {
    public int isFreeUser;
    public String from = "";

    @Override
    public void parsePri(JSONObject pri) {
        isFreeUser = pri.optInt("isFreeUser", 0);
        from = pri.optString("from", "");
    }
}
