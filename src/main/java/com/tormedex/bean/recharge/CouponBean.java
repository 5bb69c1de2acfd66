package com.tormedex.bean.recharge;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One recharge coupon. type 0: money off, 1: discount; usable on a recharge of at least minPayMoney.
 */
public class CouponBean implements Serializable {
    public String id = "";
    public String title = "";
    public String price = "";
    public int type;
    public String couponDes = "";
    public String expireTime = "";
    public int minPayMoney;

    /** Reads the fields from json; null leaves the defaults. */
    public CouponBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        title = json.optString("title", "");
        price = json.optString("price", "");
        type = json.optInt("type", 0);
        couponDes = json.optString("couponDes", "");
        expireTime = json.optString("expireTime", "");
        minPayMoney = json.optInt("minPayMoney", 0);
        return this;
    }

    public String getCouponDes() {
        return couponDes;
    }
}
