package com.tormedex.bean.recharge;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the coupon list: pri = {"list": [CouponBean], "hasMore": 1|0}.
 */
public class CouponListInfo extends PublicBean<CouponListInfo> {
    public List<CouponBean> couponBeanList;
    public int hasMore;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public CouponListInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray couponBeanListArray = pri.optJSONArray("list");
        if (couponBeanListArray != null) {
            couponBeanList = new ArrayList<>();
            for (int i = 0; i < couponBeanListArray.length(); i++) {
                JSONObject item = couponBeanListArray.optJSONObject(i);
                if (item != null) {
                    couponBeanList.add(new CouponBean().parseJSON(item));
                }
            }
        }
        hasMore = pri.optInt("hasMore", 0);
    }

    public boolean hasData() {
        return couponBeanList != null && !couponBeanList.isEmpty();
    }

    public List<CouponBean> getCouponBeanList() {
        return couponBeanList;
    }

    public int getHasMore() {
        return hasMore;
    }
}
