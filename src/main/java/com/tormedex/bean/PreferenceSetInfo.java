package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One preference group (one sex) with its items; an item without its own sex takes the group's.
 */
public class PreferenceSetInfo implements Serializable {
    public int sex;
    public String title = "";
    public List<PreferenceSetItemBean> items;

    /** Reads the fields from json; null leaves the defaults. */
    public PreferenceSetInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        sex = json.optInt("sex", 0);
        title = json.optString("title", "");
        JSONArray itemsArray = json.optJSONArray("items");
        if (itemsArray != null) {
            items = new ArrayList<>();
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject item = itemsArray.optJSONObject(i);
                if (item != null) {
                    PreferenceSetItemBean bean = new PreferenceSetItemBean().parseJSON(item);
                    if (bean.sex == 0) {
                        bean.sex = sex;
                    }
                    items.add(bean);
                }
            }
        }
        return this;
    }

    /**
     * One preference; type "0" is the group's "all" entry.
     */
    public static class PreferenceSetItemBean implements Serializable {
        public String id = "";
        public String title = "";
        public int sex;
        public String type = "";
        public boolean isSelect;

        /** Reads the fields from json; null leaves the defaults. */
        public PreferenceSetItemBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            title = json.optString("title", "");
            sex = json.optInt("sex", 0);
            type = json.optString("type", "");
            isSelect = json.optBoolean("isSelect", false);
            return this;
        }

        public boolean isAll() {
            return "0".equals(type);
        }
    }
}
