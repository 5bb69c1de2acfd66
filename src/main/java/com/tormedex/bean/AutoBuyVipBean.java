/*
 * The orderRelations array of pri becomes a list of Item. Each element goes through
 * Item.parseJSON, which leaves "" for any missing key.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the auto-renew VIP orders: pri = {"orderRelations": [Item]}.
 */
public class AutoBuyVipBean extends PublicBean<AutoBuyVipBean> {
    public ArrayList<Item> orderRelations;

    @Override
    public void parsePri(JSONObject pri) {
        orderRelations = JsonUtils.objects(pri.optJSONArray("orderRelations"), item -> new Item().parseJSON(item));
    }

    /**
     * One auto-renew order.
     */
    public static class Item implements Serializable {
        public String orderId = "";
        public String relationId = "";
        public String title = "";
        /**
         * price and nextTime are kept as the strings the server sends; no number or time parsing
         * is done.
         */
        public String price = "";
        public String nextTime = "";
        public String payWay = "";

        /** Reads the fields from json; null leaves the defaults. */
        public Item parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            orderId = json.optString("orderId", "");
            relationId = json.optString("relationId", "");
            title = json.optString("title", "");
            price = json.optString("price", "");
            nextTime = json.optString("nextTime", "");
            payWay = json.optString("payWay", "");
            return this;
        }
    }
}
