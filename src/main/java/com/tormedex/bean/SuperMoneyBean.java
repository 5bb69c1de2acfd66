/*
 * Models one super-VIP price option, built from a moneyList element by SuperPayWayBean. parseJSON
 * copies the string fields with "" as the default, and reads isVipZdkf as a boolean that defaults
 * to false. setVipZdkf lets callers overwrite that flag after parsing.
 */
package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One super-VIP price option.
 */
public class SuperMoneyBean implements Serializable {
    public String id = "";
    public String name = "";
    public String type = "";
    public String deadline = "";
    public String price = "";
    public String price_cur = "";
    public String plan_id = "";
    public String vipPayNum = "";
    public String vipType = "";
    public String vip_price_id = "";
    /**
     * Read with optBoolean, so the JSON string "true" also sets it, while a missing or unparseable
     * value leaves false.
     */
    public boolean isVipZdkf;

    /** Reads the fields from json; null leaves the defaults. */
    public SuperMoneyBean parseJSON(JSONObject json) {
        // A null object returns this with every field still at its empty default.
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        name = json.optString("name", "");
        type = json.optString("type", "");
        deadline = json.optString("deadline", "");
        price = json.optString("price", "");
        price_cur = json.optString("price_cur", "");
        plan_id = json.optString("plan_id", "");
        vipPayNum = json.optString("vipPayNum", "");
        vipType = json.optString("vipType", "");
        vip_price_id = json.optString("vip_price_id", "");
        isVipZdkf = json.optBoolean("isVipZdkf", false);
        return this;
    }

    public void setVipZdkf(boolean isVipZdkf) {
        this.isVipZdkf = isVipZdkf;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDeadline() {
        return deadline;
    }
}
