/*
 * Parses one category book-list answer: a title, filter sections with their options, the books of
 * the current page, a bottom strip of books, and the paging values hasMore and continueTs.
 * parsePri passes each array to JsonUtils.objects with a nested type's parseJSON, and
 * MainTypeSection does the same for its options; each nested type keeps empty-string defaults when
 * a key is missing. BookItem turns its flag fields into booleans through small helpers.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of a category's book list: pri = {"title", "sectionList": [MainTypeSection],
 * "bookList": [BookItem], "bottomBooks": [BottomBook], "hasMore": 1|0, "continueTs"}.
 */
public class MainTypeDetailBean extends PublicBean<MainTypeDetailBean> {
    public String title = "";
    public ArrayList<MainTypeSection> sectionList;
    public ArrayList<BookItem> bookList;
    public ArrayList<BottomBook> bottomBooks;
    /**
     * hasMore is a 1|0 int, not a boolean, so callers compare it with 1; a missing key reads as 0.
     */
    public int hasMore;
    public int continueTs;

    @Override
    public void parsePri(JSONObject pri) {
        title = pri.optString("title", "");
        sectionList = JsonUtils.objects(pri.optJSONArray("sectionList"), item -> new MainTypeSection().parseJSON(item));
        bookList = JsonUtils.objects(pri.optJSONArray("bookList"), item -> new BookItem().parseJSON(item));
        bottomBooks = JsonUtils.objects(pri.optJSONArray("bottomBooks"), item -> new BottomBook().parseJSON(item));
        hasMore = pri.optInt("hasMore", 0);
        continueTs = pri.optInt("continueTs", 0);
    }

    /**
     * One filter row (e.g. status, words) with its options.
     */
    public static class MainTypeSection implements Serializable {
        public String title = "";
        public String key = "";
        public ArrayList<Item> items;

        /** Reads the fields from json; null leaves the defaults. */
        public MainTypeSection parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            title = json.optString("title", "");
            key = json.optString("key", "");
            items = JsonUtils.objects(json.optJSONArray("items"), item -> new Item().parseJSON(item));
            return this;
        }
    }

    /**
     * One filter option.
     */
    public static class Item implements Serializable {
        public String id = "";
        public String title = "";
        /**
         * isChecked uses optBoolean, so a missing key gives false; org.json also accepts the
         * strings "true" and "false" here.
         */
        public boolean isChecked;

        /** Reads the fields from json; null leaves the defaults. */
        public Item parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            title = json.optString("title", "");
            isChecked = json.optBoolean("isChecked", false);
            return this;
        }
    }

    /**
     * A book of the category list.
     */
    public static class BookItem implements Serializable {
        public String bookId = "";
        public String bookName = "";
        public String author = "";
        public String coverWap = "";
        public String introduction = "";
        /**
         * marketStatus is read but no helper here interprets it.
         */
        public int marketStatus;
        /**
         * isSingBook is held as text and compared with "1" by the method of the same name, whereas
         * isFree and limitFree are ints compared with 1.
         */
        public String isSingBook = "";
        public int isFree;
        public int limitFree;
        public List<String> bookMarks;

        /** Reads the fields from json; null leaves the defaults. */
        public BookItem parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            bookId = json.optString("bookId", "");
            bookName = json.optString("bookName", "");
            author = json.optString("author", "");
            coverWap = json.optString("coverWap", "");
            introduction = json.optString("introduction", "");
            marketStatus = json.optInt("marketStatus", 0);
            isSingBook = json.optString("isSingBook", "");
            isFree = json.optInt("isFree", 0);
            limitFree = json.optInt("limitFree", 0);
            bookMarks = JsonUtils.strings(json.optJSONArray("bookMarks"));
            return this;
        }

        /**
         * Only the exact value 1 counts: isFree 2 or a missing key (0) both give false.
         */
        public boolean isFreeBookOrUser() {
            return isFree == 1;
        }

        /**
         * A field and a method share the name isSingBook, which Java allows; the method returns
         * true only for the text "1", so "01" or " 1" give false.
         */
        public boolean isSingBook() {
            return "1".equals(isSingBook);
        }

        /**
         * Same rule as isFreeBookOrUser: limitFree must equal 1.
         */
        public boolean isLimitFree() {
            return limitFree == 1;
        }
    }

    /**
     * A book of the bottom strip.
     */
    public static class BottomBook implements Serializable {
        /**
         * A bottom-strip book carries only id, name and cover, unlike BookItem.
         */
        public String bookId = "";
        public String bookName = "";
        public String coverWap = "";

        /** Reads the fields from json; null leaves the defaults. */
        public BottomBook parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            bookId = json.optString("bookId", "");
            bookName = json.optString("bookName", "");
            coverWap = json.optString("coverWap", "");
            return this;
        }
    }
}
