package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of reports (listening time, payloads): pri = {"tips", "award"}.
 */
public class PublicResBean extends PublicBean<PublicResBean> {
    public String tips = "";
    public String award = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public PublicResBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        tips = pri.optString("tips", "");
        award = pri.optString("award", "");
    }
}
