package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Shelf books that have new chapters.
 */
public class ShelfBookUpdateBean implements Serializable {
    public List<UpdateBook> updateBooks;

    /** Reads the fields from json; null leaves the defaults. */
    public ShelfBookUpdateBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        updateBooks = JsonUtils.objects(json.optJSONArray("updateBooks"), item -> new UpdateBook().parseJSON(item));
        return this;
    }

    /**
     * One updated book.
     */
    public static class UpdateBook implements Serializable {
        public String bookId = "";
        public String bookName = "";
        public String lastChapterId = "";
        public String lastChapterName = "";
        public int updateNum;

        /** Reads the fields from json; null leaves the defaults. */
        public UpdateBook parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            bookId = json.optString("bookId", "");
            bookName = json.optString("bookName", "");
            lastChapterId = json.optString("lastChapterId", "");
            lastChapterName = json.optString("lastChapterName", "");
            updateNum = json.optInt("updateNum", 0);
            return this;
        }
    }
}
