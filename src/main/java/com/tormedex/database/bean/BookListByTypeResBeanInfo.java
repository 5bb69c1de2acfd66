package com.tormedex.database.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The books of one store type (BookApiService.getBookListByType); it is not stored. The response
 * reads:
 * {"pub":{"status":"0"},"pri":{"books":[{"bookId":"11","bookName":"…","author":"…","coverWap":"…"}]}}
 * where status "0" is success. Each entry becomes a BookInfo holding those four values.
 */
public class BookListByTypeResBeanInfo {
    public String status;
    public ArrayList<BookInfo> books = new ArrayList<>();

    /**
     * Reads the response; missing parts leave status null or the list empty.
     */
    public BookListByTypeResBeanInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        JSONObject pub = json.optJSONObject("pub");
        if (pub != null) {
            status = pub.optString("status", null);
        }
        JSONObject pri = json.optJSONObject("pri");
        JSONArray array = pri == null ? null : pri.optJSONArray("books");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                BookInfo book = new BookInfo();
                book.bookid = item.optString("bookId");
                book.bookname = item.optString("bookName");
                book.author = item.optString("author");
                book.coverurl = item.optString("coverWap");
                books.add(book);
            }
        }
        return this;
    }
}
