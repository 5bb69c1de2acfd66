package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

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
        list = JsonUtils.objects(json.optJSONArray("list"), item -> new EquityAwardItemInfo().parseJSON(item));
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
