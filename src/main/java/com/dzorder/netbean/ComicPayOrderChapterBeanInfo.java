/*
 * Parses one chapter object and its pics array, stamping the chapter's cid onto each picture it
 * creates.
 */
package com.dzorder.netbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One comic chapter of an order / preload answer. status 1: normal, 2: deleted, 3: content
 * missing (not claimed), 4: content missing (claimed).
 */
public class ComicPayOrderChapterBeanInfo implements Serializable {
    public String cid = "";
    public String chapterName = "";
    public Integer status = 1;
    public List<ComicPayOrderChapterPicsBeanInfo> picsBeanInfos;

    /** Reads the fields from json; null leaves the defaults. */
    public ComicPayOrderChapterBeanInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        cid = json.optString("cid", "");
        chapterName = json.optString("chapterName", "");
        // Only a present status replaces the default 1; a present but non-numeric value reads as
        // 0.
        if (json.has("status")) {
            status = json.optInt("status");
        }
        JSONArray picsBeanInfosArray = json.optJSONArray("pics");
        // picsBeanInfos stays null without a pics array and is an empty list for an empty one.
        if (picsBeanInfosArray != null) {
            picsBeanInfos = new ArrayList<>();
            for (int i = 0; i < picsBeanInfosArray.length(); i++) {
                JSONObject item = picsBeanInfosArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (item != null) {
                    ComicPayOrderChapterPicsBeanInfo pic = new ComicPayOrderChapterPicsBeanInfo().parseJSON(item);
                    // cid was read above, so each picture gets this chapter's id.
                    pic.cid = cid;
                    picsBeanInfos.add(pic);
                }
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "{cid=" + cid + ", status=" + status + "}";
    }
}
