package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1010: show_open_vip 1 shows "open VIP" on the recharge page.
 */
public class RechargeOpenVipConfig implements Serializable {
    public int show_open_vip;

    /** Reads the fields from json; null leaves the defaults. */
    public RechargeOpenVipConfig parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        show_open_vip = json.optInt("show_open_vip", 0);
        return this;
    }
}
