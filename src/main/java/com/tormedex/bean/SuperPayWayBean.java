package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * A super-VIP pay way with its price options.
 */
public class SuperPayWayBean implements Serializable {
    public String id = "";
    public String name = "";
    public String icon = "";
    public List<SuperMoneyBean> moneyList;

    /** Reads the fields from json; null leaves the defaults. */
    public SuperPayWayBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        name = json.optString("name", "");
        icon = json.optString("icon", "");
        moneyList = JsonUtils.objects(json.optJSONArray("moneyList"), item -> new SuperMoneyBean().parseJSON(item));
        return this;
    }

    public List<SuperMoneyBean> getMoneyList() {
        return moneyList;
    }
}
