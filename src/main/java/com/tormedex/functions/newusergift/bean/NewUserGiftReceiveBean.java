package com.tormedex.functions.newusergift.bean;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * Answer of receiving the new-user gift: pri = {"result": 1 received, "tips"}.
 */
public class NewUserGiftReceiveBean extends PublicBean<NewUserGiftReceiveBean> {
    public int result;
    public String tips = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public NewUserGiftReceiveBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        result = pri.optInt("result", 0);
        tips = pri.optString("tips", "");
    }
}
