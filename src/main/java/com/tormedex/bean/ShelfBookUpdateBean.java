package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
        JSONArray updateBooksArray = json.optJSONArray("updateBooks");
        if (updateBooksArray != null) {
            updateBooks = new ArrayList<>();
            for (int i = 0; i < updateBooksArray.length(); i++) {
                JSONObject item = updateBooksArray.optJSONObject(i);
                if (item != null) {
                    updateBooks.add(new UpdateBook().parseJSON(item));
                }
            }
        }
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
