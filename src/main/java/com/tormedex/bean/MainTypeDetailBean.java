package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of a category's book list: pri = {"title", "sectionList": [MainTypeSection],
 * "bookList": [BookItem], "bottomBooks": [BottomBook], "hasMore": 1|0, "continueTs"}.
 */
public class MainTypeDetailBean extends PublicBean<MainTypeDetailBean> {
    public String title = "";
    public ArrayList<MainTypeSection> sectionList;
    public ArrayList<BookItem> bookList;
    public ArrayList<BottomBook> bottomBooks;
    public int hasMore;
    public int continueTs;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public MainTypeDetailBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        title = pri.optString("title", "");
        JSONArray sectionListArray = pri.optJSONArray("sectionList");
        if (sectionListArray != null) {
            sectionList = new ArrayList<>();
            for (int i = 0; i < sectionListArray.length(); i++) {
                JSONObject item = sectionListArray.optJSONObject(i);
                if (item != null) {
                    sectionList.add(new MainTypeSection().parseJSON(item));
                }
            }
        }
        JSONArray bookListArray = pri.optJSONArray("bookList");
        if (bookListArray != null) {
            bookList = new ArrayList<>();
            for (int i = 0; i < bookListArray.length(); i++) {
                JSONObject item = bookListArray.optJSONObject(i);
                if (item != null) {
                    bookList.add(new BookItem().parseJSON(item));
                }
            }
        }
        JSONArray bottomBooksArray = pri.optJSONArray("bottomBooks");
        if (bottomBooksArray != null) {
            bottomBooks = new ArrayList<>();
            for (int i = 0; i < bottomBooksArray.length(); i++) {
                JSONObject item = bottomBooksArray.optJSONObject(i);
                if (item != null) {
                    bottomBooks.add(new BottomBook().parseJSON(item));
                }
            }
        }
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
            JSONArray itemsArray = json.optJSONArray("items");
            if (itemsArray != null) {
                items = new ArrayList<>();
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject item = itemsArray.optJSONObject(i);
                    if (item != null) {
                        items.add(new Item().parseJSON(item));
                    }
                }
            }
            return this;
        }
    }

    /**
     * One filter option.
     */
    public static class Item implements Serializable {
        public String id = "";
        public String title = "";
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
        public int marketStatus;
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
            JSONArray bookMarksArray = json.optJSONArray("bookMarks");
            if (bookMarksArray != null) {
                bookMarks = new ArrayList<>();
                for (int i = 0; i < bookMarksArray.length(); i++) {
                    bookMarks.add(bookMarksArray.optString(i));
                }
            }
            return this;
        }

        public boolean isFreeBookOrUser() {
            return isFree == 1;
        }

        public boolean isSingBook() {
            return "1".equals(isSingBook);
        }

        public boolean isLimitFree() {
            return limitFree == 1;
        }
    }

    /**
     * A book of the bottom strip.
     */
    public static class BottomBook implements Serializable {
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
