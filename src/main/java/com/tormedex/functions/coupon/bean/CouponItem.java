/*
 * Holds one coupon read from JSON, each field falling back to an empty string or 0 when its key is
 * missing.
 */
package com.tormedex.functions.coupon.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One coupon of the coupon centre.
 */
public class CouponItem implements Serializable {
    public String sclId = "";
    public String title = "";
    public String amount = "";
    public String condition = "";
    public String expireTime = "";
    /**
     * 0 means not yet taken: CouponItemView shows the red take button and acts on clicks only
     * then.
     */
    public int status;

    /** Reads the fields from json; null leaves the defaults. */
    public CouponItem parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        sclId = json.optString("sclId", "");
        title = json.optString("title", "");
        amount = json.optString("amount", "");
        condition = json.optString("condition", "");
        expireTime = json.optString("expireTime", "");
        status = json.optInt("status", 0);
        return this;
    }
}
