package com.tormedex.functions.bonus.bean;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * Answer of applying for a red envelope: pri = {"enroll_status": 1 applied, "tips"}.
 */
public class ApplyPeldeRexBean extends PublicBean<ApplyPeldeRexBean> {
    public int enroll_status;
    public String tips = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ApplyPeldeRexBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        enroll_status = pri.optInt("enroll_status", 0);
        tips = pri.optString("tips", "");
    }
}
