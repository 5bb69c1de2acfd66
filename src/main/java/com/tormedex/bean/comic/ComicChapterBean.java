package com.tormedex.bean.comic;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One chapter of a comic's catalog.
 */
public class ComicChapterBean implements Serializable {
    public String chapterId = "";
    public String chapterName = "";
    public int isCharge;
    public int picNum;
    public String updateTime = "";

    /** Reads the fields from json; null leaves the defaults. */
    public ComicChapterBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        chapterId = json.optString("chapterId", "");
        chapterName = json.optString("chapterName", "");
        isCharge = json.optInt("isCharge", 0);
        picNum = json.optInt("picNum", 0);
        updateTime = json.optString("updateTime", "");
        return this;
    }
}
