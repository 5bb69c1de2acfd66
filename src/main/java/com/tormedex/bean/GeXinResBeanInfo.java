package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the push binding: pri = {"clientId", "bindStatus": 1 bound}.
 */
public class GeXinResBeanInfo extends PublicBean<GeXinResBeanInfo> {
    public String clientId = "";
    public int bindStatus;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public GeXinResBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        clientId = pri.optString("clientId", "");
        bindStatus = pri.optInt("bindStatus", 0);
    }
}
