package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1007: marketing entries; mineItem is the personal page's entry.
 */
public class MarketingConfig implements Serializable {
    public MineItem mineItem;

    /** Reads the fields from json; null leaves the defaults. */
    public MarketingConfig parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        JSONObject mineItemJson = json.optJSONObject("mineItem");
        if (mineItemJson != null) {
            mineItem = new MineItem().parseJSON(mineItemJson);
        }
        return this;
    }

    /**
     * The personal page's marketing entry.
     */
    public static class MineItem implements Serializable {
        public String title = "";
        public String iconUrl = "";
        public String uri = "";

        /** Reads the fields from json; null leaves the defaults. */
        public MineItem parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            title = json.optString("title", "");
            iconUrl = json.optString("iconUrl", "");
            uri = json.optString("uri", "");
            return this;
        }
    }
}
