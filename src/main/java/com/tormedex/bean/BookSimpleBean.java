/*
 * Carries one book shown in lists: parseJSON copies the text fields, the hot count and the tag
 * strings from a JSON object, and builds a SensorInfo only when a nested "sensorInfo" object is
 * present. getBeanType tags every instance with 5 so mixed lists can tell it apart.
 */
package com.tormedex.bean;

import app.book.TypedBean;
import com.tormedex.bean.Store.SensorInfo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * A book in lists (rankings, recommendations); its bean type for mixed lists is 5.
 */
public class BookSimpleBean implements Serializable, TypedBean {
    public String bookId = "";
    public String bookName = "";
    public String author = "";
    public String coverWap = "";
    public String introduction = "";
    public String secondChapterId = "";
    public String clickNum = "";
    public int hot;
    public String status = "";
    public List<String> tags;
    public SensorInfo sensorInfo;

    /** Reads the fields from json; null leaves the defaults. */
    public BookSimpleBean parseJSON(JSONObject json) {
        // A null object returns this unchanged, so the strings stay "" and tags and sensorInfo
        // stay null.
        if (json == null) {
            return this;
        }
        bookId = json.optString("bookId", "");
        bookName = json.optString("bookName", "");
        author = json.optString("author", "");
        coverWap = json.optString("coverWap", "");
        introduction = json.optString("introduction", "");
        secondChapterId = json.optString("secondChapterId", "");
        clickNum = json.optString("clickNum", "");
        // hot is read as a number, and a missing or unparsable value becomes 0, while clickNum is
        // kept as text.
        hot = json.optInt("hot", 0);
        status = json.optString("status", "");
        tags = JsonUtils.strings(json.optJSONArray("tags"));
        JSONObject sensorInfoJson = json.optJSONObject("sensorInfo");
        // Without a nested object, sensorInfo keeps its previous value, which is null on a fresh
        // bean.
        if (sensorInfoJson != null) {
            sensorInfo = new SensorInfo().parseJSON(sensorInfoJson);
        }
        return this;
    }

    @Override
    public int getBeanType() {
        return 5;
    }
}
