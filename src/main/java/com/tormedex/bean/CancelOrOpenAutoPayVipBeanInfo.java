package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of switching auto-pay VIP: pri = {"autoPay": 1 on | 0 off, "tips"}.
 */
public class CancelOrOpenAutoPayVipBeanInfo extends PublicBean<CancelOrOpenAutoPayVipBeanInfo> {
    public int autoPay;
    public String tips = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public CancelOrOpenAutoPayVipBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        autoPay = pri.optInt("autoPay", 0);
        tips = pri.optString("tips", "");
    }
}
