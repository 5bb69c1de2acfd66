package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of opening VIP (an order): pri = {"orderNum", "payUrl", "tips"}; billing answers unpaid.
 */
public class VipOpenBeanInfo extends PublicBean<VipOpenBeanInfo> {
    public String orderNum = "";
    public String payUrl = "";
    public String tips = "";

    @Override
    public void parsePri(JSONObject pri) {
        orderNum = pri.optString("orderNum", "");
        payUrl = pri.optString("payUrl", "");
        tips = pri.optString("tips", "");
    }
}
