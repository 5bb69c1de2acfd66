package com.tormedex.functions.coupon.bean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;

import org.json.JSONException;

/**
 * Answer of taking a coupon, read with Gson: pri = {"result": 1 taken, "tips", "sclId"}.
 */
public class GetCouponBean implements Serializable {
    public int result;
    public String tips = "";
    public String sclId = "";

    /** Reads the answer's "pri" with Gson; an answer without it gives an empty bean. */
    public GetCouponBean gsonAutoParse(String resp) throws JSONException {
        return PublicBean.gsonParsePri(resp, GetCouponBean.class);
    }
}
