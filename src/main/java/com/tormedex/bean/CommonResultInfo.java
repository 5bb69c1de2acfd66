package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of a generic call; the message shown is pub.msg.
 */
public class CommonResultInfo extends PublicBean<CommonResultInfo> {

    /** Reads "pub" and the fields of "pri". */
    @Override
    public CommonResultInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
    }
}
