/*
 * Holds one book shown on the classify page, filled by parseJSON and read back through getters.
 * Missing string keys give empty strings and missing flags give 0, and the three boolean helpers
 * turn the flag fields into yes or no by comparing with 1 or "1".
 */
package com.tormedex.bean.classify;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A book of the classify page.
 */
public class ClassifyBook implements Serializable {
    public String book_id = "";
    public String book_name = "";
    public String author = "";
    public String img_url = "";
    public String introduction = "";
    public String click_tips = "";
    public String status_show = "";
    public String total_word_size = "";
    public int is_vip;
    public int is_free;
    /**
     * is_sing is kept as text, unlike the int flags is_vip and is_free, so isSingBook compares
     * strings.
     */
    public String is_sing = "";

    /** Reads the fields from json; null leaves the defaults. */
    public ClassifyBook parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        book_id = json.optString("book_id", "");
        book_name = json.optString("book_name", "");
        author = json.optString("author", "");
        img_url = json.optString("img_url", "");
        introduction = json.optString("introduction", "");
        click_tips = json.optString("click_tips", "");
        status_show = json.optString("status_show", "");
        total_word_size = json.optString("total_word_size", "");
        is_vip = json.optInt("is_vip", 0);
        is_free = json.optInt("is_free", 0);
        is_sing = json.optString("is_sing", "");
        return this;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getAuthor() {
        return author;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getClick_tips() {
        return click_tips;
    }

    public String getStatus_show() {
        return status_show;
    }

    public String getTotal_word_size() {
        return total_word_size;
    }

    public boolean isVip() {
        // Only is_vip == 1 is true; 0, the default for a missing key, and any other value give
        // false.
        return is_vip == 1;
    }

    public boolean isFreeBookOrUser() {
        return is_free == 1;
    }

    public boolean isSingBook() {
        // Putting the literal first means a null is_sing gives false rather than a
        // NullPointerException; "", the default, also gives false.
        return "1".equals(is_sing);
    }
}
