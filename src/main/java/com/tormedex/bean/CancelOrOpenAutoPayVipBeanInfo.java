package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of switching auto-pay VIP: pri = {"autoPay": 1 on | 0 off, "tips"}.
 */
public class CancelOrOpenAutoPayVipBeanInfo extends PublicBean<CancelOrOpenAutoPayVipBeanInfo> {
    public int autoPay;
    public String tips = "";

    @Override
    public void parsePri(JSONObject pri) {
        autoPay = pri.optInt("autoPay", 0);
        tips = pri.optString("tips", "");
    }
}
