package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1009: show_coupon_tip 1 shows the coupon tip on the recharge page.
 */
public class RechargeCouponConfig implements Serializable {
    public int show_coupon_tip;

    /** Reads the fields from json; null leaves the defaults. */
    public RechargeCouponConfig parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        show_coupon_tip = json.optInt("show_coupon_tip", 0);
        return this;
    }
}
