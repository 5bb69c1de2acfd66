/*
 * Holds one recharge record, filled from a JSON object whose keys match the field names.
 */
package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One recharge record.
 */
public class NewRechargeRecordBean implements Serializable {
    /**
     * All five fields default to "", and parseJSON also falls back to "" for a missing key, so
     * parsing never sets them to null.
     */
    public String id = "";
    public String title = "";
    public String money = "";
    public String time = "";
    public String payWay = "";

    /** Reads the fields from json; null leaves the defaults. */
    public NewRechargeRecordBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        title = json.optString("title", "");
        money = json.optString("money", "");
        time = json.optString("time", "");
        payWay = json.optString("payWay", "");
        return this;
    }
}
