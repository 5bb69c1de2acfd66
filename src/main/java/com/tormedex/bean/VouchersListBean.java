/*
 * Holds one voucher row read by parseJSON: absent keys give empty strings and status 0, and a null
 * object leaves the instance untouched, with the same instance returned so the call can be
 * chained.
 */
package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One voucher.
 */
public class VouchersListBean implements Serializable {
    public String id = "";
    public String title = "";
    public String amount = "";
    public String expireTime = "";
    public int status;

    /** Reads the fields from json; null leaves the defaults. */
    public VouchersListBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        title = json.optString("title", "");
        amount = json.optString("amount", "");
        expireTime = json.optString("expireTime", "");
        status = json.optInt("status", 0);
        return this;
    }
}
