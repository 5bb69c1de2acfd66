/*
 * Reads the bought-chapters answer: each element of the pri "chapters" array becomes a new
 * BookInfoResBeanInfo.ChapterInfo through its parseJSON, and the result replaces chapters on every
 * parsePri call.
 */
package com.tormedex.bean.order;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.PublicBean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of "load bought chapters": pri = {"chapters": [ChapterInfo]}.
 */
public class LoadAlreadyBeanInfo extends PublicBean<LoadAlreadyBeanInfo> {
    public List<BookInfoResBeanInfo.ChapterInfo> chapters;

    @Override
    public void parsePri(JSONObject pri) {
        chapters = JsonUtils.objects(pri.optJSONArray("chapters"), item -> new BookInfoResBeanInfo.ChapterInfo().parseJSON(item));
    }
}
