package com.tormedex.bean;

import com.tormedex.bean.comic.ComicChapterBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the comic catalog: pri = {"chapters": [ComicChapterBean]}.
 */
public class ComicChapterBeanInfo extends PublicBean<ComicChapterBeanInfo> {
    public List<ComicChapterBean> chapterInfoList;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ComicChapterBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray chapterInfoListArray = pri.optJSONArray("chapters");
        if (chapterInfoListArray != null) {
            chapterInfoList = new ArrayList<>();
            for (int i = 0; i < chapterInfoListArray.length(); i++) {
                JSONObject item = chapterInfoListArray.optJSONObject(i);
                if (item != null) {
                    chapterInfoList.add(new ComicChapterBean().parseJSON(item));
                }
            }
        }
    }
}
