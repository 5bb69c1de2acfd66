package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the books recommended for chosen preferences: pri = {"bookList": [BookInfo]}.
 */
public class PreferenceSetRecommendInfo extends PublicBean<PreferenceSetRecommendInfo> {
    public ArrayList<BookInfo> bookList;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public PreferenceSetRecommendInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray bookListArray = pri.optJSONArray("bookList");
        if (bookListArray != null) {
            bookList = new ArrayList<>();
            for (int i = 0; i < bookListArray.length(); i++) {
                JSONObject item = bookListArray.optJSONObject(i);
                if (item != null) {
                    bookList.add(new BookInfo().parseJSON(item));
                }
            }
        }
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
            JSONArray chapterListArray = json.optJSONArray("chapters");
            if (chapterListArray != null) {
                chapterList = new ArrayList<>();
                for (int i = 0; i < chapterListArray.length(); i++) {
                    JSONObject item = chapterListArray.optJSONObject(i);
                    if (item != null) {
                        chapterList.add(new BookInfoResBeanInfo.ChapterInfo().parseJSON(item));
                    }
                }
            }
            isSelect = json.optBoolean("isSelect", true);
            return this;
        }
    }
}
