/*
 * Reads the chapter preload answer's pri object into a chapter list, each element parsed by a new
 * BookInfoResBeanInfo.ChapterInfo, plus the tips text.
 */
package com.tormedex.bean.order;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.PublicBean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the chapter preload: pri = {"chapters": [ChapterInfo], "tips"}.
 */
public class PreloadLoadChapterBeanInfo extends PublicBean<PreloadLoadChapterBeanInfo> {
    public List<BookInfoResBeanInfo.ChapterInfo> chapters;
    public String tips = "";

    @Override
    public void parsePri(JSONObject pri) {
        chapters = JsonUtils.objects(pri.optJSONArray("chapters"), item -> new BookInfoResBeanInfo.ChapterInfo().parseJSON(item));
        // A missing "tips" key gives "" rather than null.
        tips = pri.optString("tips", "");
    }
}
