package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the books recommended for chosen preferences: pri = {"bookList": [BookInfo]}.
 */
public class PreferenceSetRecommendInfo extends PublicBean<PreferenceSetRecommendInfo> {
    public ArrayList<BookInfo> bookList;

    @Override
    public void parsePri(JSONObject pri) {
        bookList = JsonUtils.objects(pri.optJSONArray("bookList"), item -> new BookInfo().parseJSON(item));
    }

    /**
     * A recommended book: its detail, chapters, and the dialog's selection.
     */
    public static class BookInfo extends BookDetailInfoResBean {
        public List<BookInfoResBeanInfo.ChapterInfo> chapterList;
        public boolean isSelect = true;
        public String time = "";

        /** Reads the fields from json; null leaves the defaults. */
        @Override
        public BookInfo parseJSON(JSONObject json) {
            super.parseJSON(json);
            if (json == null) {
                return this;
            }
            chapterList = JsonUtils.objects(json.optJSONArray("chapters"), item -> new BookInfoResBeanInfo.ChapterInfo().parseJSON(item));
            isSelect = json.optBoolean("isSelect", true);
            return this;
        }
    }
}
