package com.tormedex.functions.coupon.bean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

/**
 * Answer of the coupon centre, read with Gson: pri = {"setId", "groupId", "timeLimit",
 * "dailyNew", "countdown" (ms), "distanceMs", "robCouponList": [CouponItem]}.
 */
public class CouponsBean implements Serializable {
    public String setId = "";
    public String groupId = "";
    public String timeLimit = "";
    public String dailyNew = "";
    public long countdown;
    public long distanceMs;
    public List<CouponItem> robCouponList;

    /** Reads the answer's "pri" with Gson; an answer without it gives an empty bean. */
    public CouponsBean gsonAutoParse(String resp) throws JSONException {
        return PublicBean.gsonParsePri(resp, CouponsBean.class);
    }
}
