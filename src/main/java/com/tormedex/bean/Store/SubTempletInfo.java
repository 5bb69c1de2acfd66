/*
 * Models one entry inside a store section, and it can nest more entries of the same type through
 * items, which are parsed recursively. parseJSON copies strings and int flags with "" or 0
 * defaults and converts the two string arrays through JsonUtils. It builds action and sensor_info
 * only when those keys hold objects. commonType is never read from JSON; callers fill it
 * afterwards through setCommonType. The is- checks and getCommenActionType read the parsed fields.
 */
package com.tormedex.bean.Store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * One item of a store template: a book, a channel or a banner.
 */
public class SubTempletInfo implements Serializable {
    public String id = "";
    public String title = "";
    public String type = "";
    public String author = "";
    public String desc = "";
    public String clickNum = "";
    public String subscript = "";
    public ArrayList<String> img_url;
    public List<String> book_marks;
    public ArrayList<SubTempletInfo> items;
    public TempletActionInfo action;
    public SensorInfo sensor_info;
    public String isSingBook = "";
    public int isVip;
    public int isFree;
    public int limitFree;
    /**
     * parseJSON never touches this field, so it stays "" until setCommonType is called.
     */
    public String commonType = "";

    /** Reads the fields from json; null leaves the defaults. */
    public SubTempletInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        title = json.optString("title", "");
        type = json.optString("type", "");
        author = json.optString("author", "");
        desc = json.optString("desc", "");
        clickNum = json.optString("clickNum", "");
        subscript = json.optString("subscript", "");
        img_url = JsonUtils.strings(json.optJSONArray("img_url"));
        book_marks = JsonUtils.strings(json.optJSONArray("book_marks"));
        // Each nested element goes through this same parseJSON, so the depth of items follows the
        // nesting of the JSON.
        items = JsonUtils.objects(json.optJSONArray("items"), item -> new SubTempletInfo().parseJSON(item));
        JSONObject actionJson = json.optJSONObject("action");
        // action stays null when the key is absent, which is why getCommenActionType guards
        // against null.
        if (actionJson != null) {
            action = new TempletActionInfo().parseJSON(actionJson);
        }
        JSONObject sensor_infoJson = json.optJSONObject("sensor_info");
        if (sensor_infoJson != null) {
            sensor_info = new SensorInfo().parseJSON(sensor_infoJson);
        }
        isSingBook = json.optString("isSingBook", "");
        isVip = json.optInt("isVip", 0);
        isFree = json.optInt("isFree", 0);
        limitFree = json.optInt("limitFree", 0);
        return this;
    }

    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }

    /** The click action's type, or "" without an action. */
    public String getCommenActionType() {
        // Delegates to TempletActionInfo, and yields "" when no action object was parsed, for
        // example for an item without an "action" key.
        return action == null ? "" : action.getCommenActionType();
    }

    public boolean isVipBook() {
        return isVip == 1;
    }

    public boolean isFreeBookOrUser() {
        return isFree == 1;
    }

    /**
     * Only the exact value 1 counts; a missing limitFree parses to 0 and gives false.
     */
    public boolean isLimitFree() {
        return limitFree == 1;
    }

    public boolean isSingBook() {
        return "1".equals(isSingBook);
    }
}
