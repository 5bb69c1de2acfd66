package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the auto-renew VIP orders: pri = {"orderRelations": [Item]}.
 */
public class AutoBuyVipBean extends PublicBean<AutoBuyVipBean> {
    public ArrayList<Item> orderRelations;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public AutoBuyVipBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray orderRelationsArray = pri.optJSONArray("orderRelations");
        if (orderRelationsArray != null) {
            orderRelations = new ArrayList<>();
            for (int i = 0; i < orderRelationsArray.length(); i++) {
                JSONObject item = orderRelationsArray.optJSONObject(i);
                if (item != null) {
                    orderRelations.add(new Item().parseJSON(item));
                }
            }
        }
    }

    /**
     * One auto-renew order.
     */
    public static class Item implements Serializable {
        public String orderId = "";
        public String relationId = "";
        public String title = "";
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
