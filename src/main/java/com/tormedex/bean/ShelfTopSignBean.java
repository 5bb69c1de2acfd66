package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The sign-in entry at the shelf's top; style 1 is the new style.
 */
public class ShelfTopSignBean implements Serializable {
    public int style;
    public String title = "";
    public String url = "";

    /** Reads the fields from json; null leaves the defaults. */
    public ShelfTopSignBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        style = json.optInt("style", 0);
        title = json.optString("title", "");
        url = json.optString("url", "");
        return this;
    }

    public boolean isNewStyle() {
        return style == 1;
    }
}
