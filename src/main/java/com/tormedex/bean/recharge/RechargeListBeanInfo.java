package com.tormedex.bean.recharge;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the recharge list: pri = {"moneyList": [RechargeMoneyBean], "payWays": [RechargeListBean], "coupons": [CouponBean]}.
 */
public class RechargeListBeanInfo extends PublicBean<RechargeListBeanInfo> {
    public List<RechargeMoneyBean> moneyList;
    public List<RechargeListBean> payWays;
    public List<CouponBean> coupons;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public RechargeListBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray moneyListArray = pri.optJSONArray("moneyList");
        if (moneyListArray != null) {
            moneyList = new ArrayList<>();
            for (int i = 0; i < moneyListArray.length(); i++) {
                JSONObject item = moneyListArray.optJSONObject(i);
                if (item != null) {
                    moneyList.add(new RechargeMoneyBean().parseJSON(item));
                }
            }
        }
        JSONArray payWaysArray = pri.optJSONArray("payWays");
        if (payWaysArray != null) {
            payWays = new ArrayList<>();
            for (int i = 0; i < payWaysArray.length(); i++) {
                JSONObject item = payWaysArray.optJSONObject(i);
                if (item != null) {
                    payWays.add(new RechargeListBean().parseJSON(item));
                }
            }
        }
        JSONArray couponsArray = pri.optJSONArray("coupons");
        if (couponsArray != null) {
            coupons = new ArrayList<>();
            for (int i = 0; i < couponsArray.length(); i++) {
                JSONObject item = couponsArray.optJSONObject(i);
                if (item != null) {
                    coupons.add(new CouponBean().parseJSON(item));
                }
            }
        }
    }
}
