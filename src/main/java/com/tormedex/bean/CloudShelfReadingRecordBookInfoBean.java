/*
 * Holds one book from the cloud reading record, with the last-read chapter and the time kept as
 * text and the book type as an int, all filled by parseJSON.
 */
package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One book of the cloud reading record.
 */
public class CloudShelfReadingRecordBookInfoBean implements Serializable {
    public String bookId = "";
    public String bookName = "";
    public String author = "";
    public String coverWap = "";
    public String chapterId = "";
    public String chapterName = "";
    /**
     * Kept as the raw string from the answer; no date parsing happens here.
     */
    public String time = "";
    public int bookType;

    /** Reads the fields from json; null leaves the defaults. */
    public CloudShelfReadingRecordBookInfoBean parseJSON(JSONObject json) {
        // A null object returns the bean unchanged, so every string stays "" and bookType stays 0.
        if (json == null) {
            return this;
        }
        bookId = json.optString("bookId", "");
        bookName = json.optString("bookName", "");
        author = json.optString("author", "");
        coverWap = json.optString("coverWap", "");
        chapterId = json.optString("chapterId", "");
        chapterName = json.optString("chapterName", "");
        time = json.optString("time", "");
        // A missing or non-numeric bookType reads as 0.
        bookType = json.optInt("bookType", 0);
        return this;
    }
}
