package com.tormedex.bean.Store;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Recommendation tracking ids of a book or a store item (sent back in exposure logs).
 */
public class SensorInfo implements Serializable {
    public String expId = "";
    public String strategyId = "";
    public String retrieveId = "";
    public String logId = "";

    /** Reads the fields from json; null leaves the defaults. */
    public SensorInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        expId = json.optString("expId", "");
        strategyId = json.optString("strategyId", "");
        retrieveId = json.optString("retrieveId", "");
        logId = json.optString("logId", "");
        return this;
    }
}
