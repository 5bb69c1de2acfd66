/*
 * Reads the recharge page answer's pri object into three lists (amounts, pay ways and coupons),
 * each element parsed by a fresh bean of its type.
 */
package com.tormedex.bean.recharge;

import com.tormedex.bean.PublicBean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the recharge list: pri = {"moneyList": [RechargeMoneyBean], "payWays": [RechargeListBean], "coupons": [CouponBean]}.
 */
public class RechargeListBeanInfo extends PublicBean<RechargeListBeanInfo> {
    public List<RechargeMoneyBean> moneyList;
    public List<RechargeListBean> payWays;
    public List<CouponBean> coupons;

    @Override
    public void parsePri(JSONObject pri) {
        moneyList = JsonUtils.objects(pri.optJSONArray("moneyList"), item -> new RechargeMoneyBean().parseJSON(item));
        payWays = JsonUtils.objects(pri.optJSONArray("payWays"), item -> new RechargeListBean().parseJSON(item));
        // Coupons reuse CouponBean, the same type the coupon list answer parses, so both answers
        // fill the same fields.
        coupons = JsonUtils.objects(pri.optJSONArray("coupons"), item -> new CouponBean().parseJSON(item));
    }
}
