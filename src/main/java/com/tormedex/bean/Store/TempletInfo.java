package com.tormedex.bean.Store;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * One store template (a section of the store page): its items and its "more" action.
 * template names the layout ("pw2", "sj9", ...); viewType 20 is the limited-free section.
 */
public class TempletInfo implements Serializable {
    public String id = "";
    public String title = "";
    public String type = "";
    public String template = "";
    public String tab_id = "";
    public int viewType;
    public TempletActionInfo action;
    public ArrayList<SubTempletInfo> items;

    /** Reads the fields from json; null leaves the defaults. */
    public TempletInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        title = json.optString("title", "");
        type = json.optString("type", "");
        template = json.optString("template", "");
        tab_id = json.optString("tab_id", "");
        viewType = json.optInt("viewType", 0);
        JSONObject actionJson = json.optJSONObject("action");
        if (actionJson != null) {
            action = new TempletActionInfo().parseJSON(actionJson);
        }
        items = JsonUtils.objects(json.optJSONArray("items"), item -> new SubTempletInfo().parseJSON(item));
        return this;
    }
}
