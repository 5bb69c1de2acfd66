package com.tormedex.functions.rights.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * The rights listed on a rights page, and the product the user picked.
 */
public class RightsBean implements Serializable {
    public String title = "";
    public List<String> rights;
    public GoodsItem selectedGoodsItem;

    /** Reads the fields from json; null leaves the defaults. */
    public RightsBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        title = json.optString("title", "");
        rights = JsonUtils.strings(json.optJSONArray("rights"));
        return this;
    }

    public void setSelectedGoodsItem(GoodsItem item) {
        selectedGoodsItem = item;
    }

    public GoodsItem getSelectedGoodsItem() {
        return selectedGoodsItem;
    }
}
