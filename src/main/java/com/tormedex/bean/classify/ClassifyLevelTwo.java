package com.tormedex.bean.classify;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A second-level category.
 */
public class ClassifyLevelTwo implements Serializable {
    public String id = "";
    public String title = "";
    public String imgUrl = "";

    /** Reads the fields from json; null leaves the defaults. */
    public ClassifyLevelTwo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        title = json.optString("title", "");
        imgUrl = json.optString("imgUrl", "");
        return this;
    }
}
