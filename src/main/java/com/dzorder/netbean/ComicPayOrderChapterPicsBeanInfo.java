package com.dzorder.netbean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One picture of a comic chapter (cid: its chapter, set from the chapter that lists it).
 */
public class ComicPayOrderChapterPicsBeanInfo implements Serializable {
    public String cid = "";
    public String picId = "";
    public String url = "";
    public int index;
    public int width;
    public int height;

    /** Reads the fields from json; null leaves the defaults. */
    public ComicPayOrderChapterPicsBeanInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        picId = json.optString("picId", "");
        url = json.optString("url", "");
        index = json.optInt("index", 0);
        width = json.optInt("width", 0);
        height = json.optInt("height", 0);
        return this;
    }
}
