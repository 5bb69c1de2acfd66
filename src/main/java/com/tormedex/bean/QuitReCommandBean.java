package com.tormedex.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import util.JsonUtils;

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

    @Override
    public void parsePri(JSONObject pri) {
        style = pri.optInt("style", 0);
        title = pri.optString("title", "");
        bookList = JsonUtils.objects(pri.optJSONArray("bookList"), item -> new BookInfo().parseJSON(item));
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
