package com.tormedex.bean.order;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.PublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the chapter preload: pri = {"chapters": [ChapterInfo], "tips"}.
 */
public class PreloadLoadChapterBeanInfo extends PublicBean<PreloadLoadChapterBeanInfo> {
    public List<BookInfoResBeanInfo.ChapterInfo> chapters;
    public String tips = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public PreloadLoadChapterBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray chaptersArray = pri.optJSONArray("chapters");
        if (chaptersArray != null) {
            chapters = new ArrayList<>();
            for (int i = 0; i < chaptersArray.length(); i++) {
                JSONObject item = chaptersArray.optJSONObject(i);
                if (item != null) {
                    chapters.add(new BookInfoResBeanInfo.ChapterInfo().parseJSON(item));
                }
            }
        }
        tips = pri.optString("tips", "");
    }
}
