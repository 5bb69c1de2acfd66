package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of call 428 (user turned into a free-version user): pri = {"isFreeUser": 1|0, "from"}.
 */
public class FreeUserMarkBean extends PublicBean<FreeUserMarkBean> {
    public int isFreeUser;
    public String from = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public FreeUserMarkBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        isFreeUser = pri.optInt("isFreeUser", 0);
        from = pri.optString("from", "");
    }
}
