/*
 * parsePri copies each listed pri value of the batch order answer into a field, using empty
 * strings, 0 or -1 for missing keys. It turns lotOrderBeans into LotOrderBean options.
 * needOrderRetain reads needRetain as a flag.
 */
package com.dzorder.netbean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the batch order page: pri = {"bookId", "bookName", "coverWap", "unit" ("1" per
 * chapter, "2" per book), "startChapter", "price", "priceUnit", "vipDiscount", "superVipTips",
 * "lots_tips_type", "payDexUrl", "payDexTime", "needRetain", "remain", "rUnit", "vouchers",
 * "vUnit", "lotOrderBeans": [LotOrderBean]}.
 */
public class PayLotOrderPageBeanInfo extends PublicBean<PayLotOrderPageBeanInfo> {
    public String bookId = "";
    public String bookName = "";
    public String coverWap = "";
    /**
     * Kept as the string sent: "1" per chapter, "2" per book; other values pass through unchanged.
     */
    public String unit = "";
    public String startChapter = "";
    public String price = "";
    public String priceUnit = "";
    public String vipDiscount = "";
    public String superVipTips = "";
    public int lots_tips_type;
    public String payDexUrl = "";
    public String payDexTime = "";
    public int needRetain;
    /**
     * -1 marks a balance the answer did not send, kept apart from a real 0; vouchers works the
     * same way.
     */
    public int remain = -1;
    public String rUnit = "";
    public int vouchers = -1;
    public String vUnit = "";
    /**
     * Filled only by parsePri from the lotOrderBeans array.
     */
    public List<LotOrderBean> lotOrderBeans;

    @Override
    public void parsePri(JSONObject pri) {
        bookId = pri.optString("bookId", "");
        bookName = pri.optString("bookName", "");
        coverWap = pri.optString("coverWap", "");
        unit = pri.optString("unit", "");
        startChapter = pri.optString("startChapter", "");
        price = pri.optString("price", "");
        priceUnit = pri.optString("priceUnit", "");
        vipDiscount = pri.optString("vipDiscount", "");
        superVipTips = pri.optString("superVipTips", "");
        // Missing lots_tips_type and needRetain read as 0, which needOrderRetain treats as false.
        lots_tips_type = pri.optInt("lots_tips_type", 0);
        payDexUrl = pri.optString("payDexUrl", "");
        payDexTime = pri.optString("payDexTime", "");
        needRetain = pri.optInt("needRetain", 0);
        remain = pri.optInt("remain", -1);
        rUnit = pri.optString("rUnit", "");
        vouchers = pri.optInt("vouchers", -1);
        vUnit = pri.optString("vUnit", "");
        lotOrderBeans = JsonUtils.objects(pri.optJSONArray("lotOrderBeans"), item -> new LotOrderBean().parseJSON(item));
    }

    public boolean needOrderRetain() {
        // Only exactly 1 counts; 0, 2 or a missing value give false.
        return needRetain == 1;
    }

    /**
     * One batch option (e.g. the next 10 chapters). action "3": recharge first.
     */
    public static class LotOrderBean implements Serializable {
        public String id = "";
        public String tips = "";
        /**
         * Compared as a string; "3" means a recharge is needed before this option can be ordered.
         */
        public String action = "";
        public String actionTips = "";
        public int afterNum;
        public String totalPrice = "";
        public String discountPrice = "";
        public String discountRate = "";

        /** Reads the fields from json; null leaves the defaults. */
        public LotOrderBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            tips = json.optString("tips", "");
            action = json.optString("action", "");
            actionTips = json.optString("actionTips", "");
            // Missing afterNum reads as 0; prices and rate stay strings as sent, so no number
            // parsing happens here.
            afterNum = json.optInt("afterNum", 0);
            totalPrice = json.optString("totalPrice", "");
            discountPrice = json.optString("discountPrice", "");
            discountRate = json.optString("discountRate", "");
            return this;
        }
    }
}
