/*
 * parseJSON runs PublicBean's parsing first and then keeps the whole answer as text in jsonStr.
 * parsePri copies the book fields, builds the nested OrderPageBean and keeps orderRights as raw
 * text.
 */
package com.dzorder.netbean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Answer of the single chapter order page: pri = {"bookId", "coverWap", "orderPage":
 * OrderPageBean, "orderRights": JSON text of an OrderEquityAwardInfo}; jsonStr keeps the whole answer.
 */
public class PaySingleOrderBeanInfo extends PublicBean<PaySingleOrderBeanInfo> {
    public String bookId = "";
    public String coverWap = "";
    /**
     * Null when the answer has no orderPage object.
     */
    public OrderPageBean orderPage;
    /**
     * Held as text and not parsed here; empty when missing.
     */
    public String orderRights = "";
    /**
     * The whole answer object as text, empty when parseJSON got null.
     */
    public String jsonStr = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public PaySingleOrderBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        // Set after the base parsing, so it holds the input object as parseJSON received it.
        jsonStr = json == null ? "" : json.toString();
        return this;
    }

    @Override
    public void parsePri(JSONObject pri) {
        // Missing keys fall back to empty strings.
        bookId = pri.optString("bookId", "");
        coverWap = pri.optString("coverWap", "");
        JSONObject orderPageJson = pri.optJSONObject("orderPage");
        if (orderPageJson != null) {
            orderPage = new OrderPageBean().parseJSON(orderPageJson);
        }
        orderRights = pri.optString("orderRights", "");
    }

    /**
     * The order page of one chapter. action "4": recharge first; supportBatch 1: batch order offered.
     */
    public static class OrderPageBean implements Serializable {
        public String bookName = "";
        public String chapterId = "";
        public String chapterName = "";
        public String price = "";
        public String priceUnit = "";
        public String unit = "";
        /**
         * A string code; "4" means a recharge is needed before ordering this chapter.
         */
        public String action = "";
        public String actionTips = "";
        public String vipDiscount = "";
        public String superVipTips = "";
        public int supportBatch;
        /**
         * -1 marks a balance the answer did not send, distinct from 0; vouchers works the same
         * way.
         */
        public int remain = -1;
        public String rUnit = "";
        public int vouchers = -1;
        public String vUnit = "";

        /** Reads the fields from json; null leaves the defaults. */
        public OrderPageBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            bookName = json.optString("bookName", "");
            chapterId = json.optString("chapterId", "");
            chapterName = json.optString("chapterName", "");
            price = json.optString("price", "");
            priceUnit = json.optString("priceUnit", "");
            unit = json.optString("unit", "");
            action = json.optString("action", "");
            actionTips = json.optString("actionTips", "");
            vipDiscount = json.optString("vipDiscount", "");
            superVipTips = json.optString("superVipTips", "");
            // Missing supportBatch reads as 0, so isSupportBatch is false unless the answer sends
            // exactly 1.
            supportBatch = json.optInt("supportBatch", 0);
            remain = json.optInt("remain", -1);
            rUnit = json.optString("rUnit", "");
            vouchers = json.optInt("vouchers", -1);
            vUnit = json.optString("vUnit", "");
            return this;
        }

        public boolean isSupportBatch() {
            return supportBatch == 1;
        }
    }
}
