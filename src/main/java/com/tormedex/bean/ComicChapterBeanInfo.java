/*
 * Parses the comic catalog answer: each element of pri's "chapters" array becomes a
 * ComicChapterBean stored in chapterInfoList.
 */
package com.tormedex.bean;

import com.tormedex.bean.comic.ComicChapterBean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the comic catalog: pri = {"chapters": [ComicChapterBean]}.
 */
public class ComicChapterBeanInfo extends PublicBean<ComicChapterBeanInfo> {
    /**
     * Named after a chapter list, but filled from the "chapters" key.
     */
    public List<ComicChapterBean> chapterInfoList;

    @Override
    public void parsePri(JSONObject pri) {
        chapterInfoList = JsonUtils.objects(pri.optJSONArray("chapters"), item -> new ComicChapterBean().parseJSON(item));
    }
}
