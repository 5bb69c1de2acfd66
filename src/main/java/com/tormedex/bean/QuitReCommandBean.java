package com.tormedex.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the reader-exit retain call: pri = {"style", "title", "bookList": [BookInfo],
 * "id", "operateTitle", "operateImg", "operateUrl", "operateType"}; a bean with books or an
 * operation is valid.
 */
public class QuitReCommandBean extends PublicBean<QuitReCommandBean> {
    public int style;
    public String title = "";
    public ArrayList<BookInfo> bookList;
    public String id = "";
    public String operateTitle = "";
    public String operateImg = "";
    public String operateUrl = "";
    public String operateType = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public QuitReCommandBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        style = pri.optInt("style", 0);
        title = pri.optString("title", "");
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
        id = pri.optString("id", "");
        operateTitle = pri.optString("operateTitle", "");
        operateImg = pri.optString("operateImg", "");
        operateUrl = pri.optString("operateUrl", "");
        operateType = pri.optString("operateType", "");
    }

    public boolean isValid() {
        return isSuccess() && ((bookList != null && !bookList.isEmpty()) || !TextUtils.isEmpty(operateUrl));
    }

    /** The operation's type for the logs: "h5" for a web page, else the type sent. */
    public String getTypeLogString() {
        return TextUtils.isEmpty(operateType) ? "h5" : operateType;
    }

    /**
     * A book offered when leaving the reader (also the whole "pri" of the change-book call): a book
     * detail plus the chapter to open.
     */
    public static class BookInfo extends BookDetailInfoResBean {
        public String chapterId = "";

        /** Reads the fields from json; null leaves the defaults. */
        @Override
        public BookInfo parseJSON(JSONObject json) {
            super.parseJSON(json);
            if (json == null) {
                return this;
            }
            chapterId = json.optString("chapterId", "");
            return this;
        }

        /** Parses the change-book answer: its "pri" is one BookInfo. Bad text gives null. */
        public BookInfo parseJSON(String resp) {
            try {
                JSONObject pri = new JSONObject(resp).optJSONObject("pri");
                return pri == null ? null : parseJSON(pri);
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
