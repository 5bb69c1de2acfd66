package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the OAID certificate call: pri = {"cert": PEM text}.
 */
public class OaidCertBean extends PublicBean<OaidCertBean> {
    public String cert = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public OaidCertBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        cert = pri.optString("cert", "");
    }
}
