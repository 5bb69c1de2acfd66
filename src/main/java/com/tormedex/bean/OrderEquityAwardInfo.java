package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The equity awards shown on an order page. style 2: V4 view, 3: the two-column view.
 */
public class OrderEquityAwardInfo implements Serializable {
    public int style;
    public String orderTip = "";
    public String vouchersTitle = "";
    public String vouchersDesc = "";
    public List<EquityAwardItemInfo> list;
    public OperationConf activityOperationConf;

    /** Reads the fields from json; null leaves the defaults. */
    public OrderEquityAwardInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        style = json.optInt("style", 0);
        orderTip = json.optString("orderTip", "");
        vouchersTitle = json.optString("vouchersTitle", "");
        vouchersDesc = json.optString("vouchersDesc", "");
        JSONArray listArray = json.optJSONArray("list");
        if (listArray != null) {
            list = new ArrayList<>();
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject item = listArray.optJSONObject(i);
                if (item != null) {
                    list.add(new EquityAwardItemInfo().parseJSON(item));
                }
            }
        }
        JSONObject activityOperationConfJson = json.optJSONObject("activityOperationConf");
        if (activityOperationConfJson != null) {
            activityOperationConf = new OperationConf().parseJSON(activityOperationConfJson);
        }
        return this;
    }

    /**
     * The activity operation of the order page.
     */
    public static class OperationConf implements Serializable {
        public String title = "";
        public String img = "";
        public String url = "";

        /** Reads the fields from json; null leaves the defaults. */
        public OperationConf parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            title = json.optString("title", "");
            img = json.optString("img", "");
            url = json.optString("url", "");
            return this;
        }
    }
}
