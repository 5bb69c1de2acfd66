package com.tormedex.functions.rights.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
        JSONArray rightsArray = json.optJSONArray("rights");
        if (rightsArray != null) {
            rights = new ArrayList<>();
            for (int i = 0; i < rightsArray.length(); i++) {
                rights.add(rightsArray.optString(i));
            }
        }
        return this;
    }

    public void setSelectedGoodsItem(GoodsItem item) {
        selectedGoodsItem = item;
    }

    public GoodsItem getSelectedGoodsItem() {
        return selectedGoodsItem;
    }
}
