package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of opening VIP (an order): pri = {"orderNum", "payUrl", "tips"}; billing answers unpaid.
 */
public class VipOpenBeanInfo extends PublicBean<VipOpenBeanInfo> {
    public String orderNum = "";
    public String payUrl = "";
    public String tips = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public VipOpenBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        orderNum = pri.optString("orderNum", "");
        payUrl = pri.optString("payUrl", "");
        tips = pri.optString("tips", "");
    }
}
