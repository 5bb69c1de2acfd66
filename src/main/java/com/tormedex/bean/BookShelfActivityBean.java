package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import util.JsonUtils;

/**
 * Marketing books put on the shelf (the "bookActivities" of the shelf answers).
 */
public class BookShelfActivityBean implements Serializable {
    public List<ActivityItemBean> bookActivities;

    /** Reads the fields from json; null leaves the defaults. */
    public BookShelfActivityBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        bookActivities = JsonUtils.objects(json.optJSONArray("bookActivities"), item -> new ActivityItemBean().parseJSON(item));
        return this;
    }

    /**
     * One marketing book: its detail and chapters.
     */
    public static class ActivityItemBean implements Serializable {
        public BookDetailInfoResBean bookDetailInfoResBean;
        public List<BookInfoResBeanInfo.ChapterInfo> chapterList;
        public String actModifyTime = "";
        public String marketingIndex = "";
        public String marketTypeId = "";

        /** Reads the fields from json; null leaves the defaults. */
        public ActivityItemBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            JSONObject bookDetailInfoResBeanJson = json.optJSONObject("book");
            if (bookDetailInfoResBeanJson != null) {
                bookDetailInfoResBean = new BookDetailInfoResBean().parseJSON(bookDetailInfoResBeanJson);
            }
            chapterList = JsonUtils.objects(json.optJSONArray("chapters"), item -> new BookInfoResBeanInfo.ChapterInfo().parseJSON(item));
            actModifyTime = json.optString("actModifyTime", "");
            marketingIndex = json.optString("marketingIndex", "");
            marketTypeId = json.optString("marketTypeId", "");
            return this;
        }
    }

    /**
     * What the shelf reports when the user deletes a marketing book.
     */
    public static class ActivityDeletebean implements Serializable {
        public String setId = "";
        public String actModifyTime = "";
        public int marketingIndex;
        public String marketTypeId = "";

        /** Reads the fields from json; null leaves the defaults. */
        public ActivityDeletebean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            setId = json.optString("setId", "");
            actModifyTime = json.optString("actModifyTime", "");
            marketingIndex = json.optInt("marketingIndex", 0);
            marketTypeId = json.optString("marketTypeId", "");
            return this;
        }

        /** The report as JSON, with the same keys as the fields. */
        public JSONObject getJsonObj() {
            JSONObject json = new JSONObject();
            try {
                json.put("setId", setId);
                json.put("actModifyTime", actModifyTime);
                json.put("marketingIndex", marketingIndex);
                json.put("marketTypeId", marketTypeId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
