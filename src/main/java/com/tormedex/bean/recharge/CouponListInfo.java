/*
 * Reads the coupon list answer's pri object into CouponBean items and the hasMore flag, and
 * hasData tells callers whether any coupon came back.
 */
package com.tormedex.bean.recharge;

import com.tormedex.bean.PublicBean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the coupon list: pri = {"list": [CouponBean], "hasMore": 1|0}.
 */
public class CouponListInfo extends PublicBean<CouponListInfo> {
    public List<CouponBean> couponBeanList;
    public int hasMore;

    @Override
    public void parsePri(JSONObject pri) {
        couponBeanList = JsonUtils.objects(pri.optJSONArray("list"), item -> new CouponBean().parseJSON(item));
        hasMore = pri.optInt("hasMore", 0);
    }

    public boolean hasData() {
        // This is false both when the list was never set or parsed to null and when it is empty.
        return couponBeanList != null && !couponBeanList.isEmpty();
    }

    public List<CouponBean> getCouponBeanList() {
        return couponBeanList;
    }

    public int getHasMore() {
        return hasMore;
    }
}
