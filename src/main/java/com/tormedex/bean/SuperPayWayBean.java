package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
        JSONArray moneyListArray = json.optJSONArray("moneyList");
        if (moneyListArray != null) {
            moneyList = new ArrayList<>();
            for (int i = 0; i < moneyListArray.length(); i++) {
                JSONObject item = moneyListArray.optJSONObject(i);
                if (item != null) {
                    moneyList.add(new SuperMoneyBean().parseJSON(item));
                }
            }
        }
        return this;
    }

    public List<SuperMoneyBean> getMoneyList() {
        return moneyList;
    }
}
