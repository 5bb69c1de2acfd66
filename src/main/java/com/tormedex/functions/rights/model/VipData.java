package com.tormedex.functions.rights.model;

import org.json.JSONObject;

/**
 * The VIP tab: a rights page plus its text and the auto-pay flag.
 */
public class VipData extends RightsInfo {
    public String vipContent = "";
    public int is_vip_autopay;

    /** Reads the fields from json; null leaves the defaults. */
    @Override
    public VipData parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json == null) {
            return this;
        }
        vipContent = json.optString("vipContent", "");
        is_vip_autopay = json.optInt("is_vip_autopay", 0);
        return this;
    }

    public String getVipContent() {
        return vipContent;
    }

    public int getIs_vip_autopay() {
        return is_vip_autopay;
    }
}
