/*
 * Models one book from search results and store lists. parseJSON copies the flat string and int
 * fields, using "" or 0 for absent keys, and builds a SensorInfo only when "sensor_info" holds an
 * object. The getters and the two is- checks read those fields afterwards.
 */
package com.tormedex.bean;

import com.tormedex.bean.Store.SensorInfo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A book of search results and store lists.
 */
public class SimpleBookInfo implements Serializable {
    public String bookId = "";
    public String bookName = "";
    public String bookAlia = "";
    public String author = "";
    public String coverWap = "";
    public String introduction = "";
    /** "1": finished */
    public String status = "";
    public String clickNum = "";
    public String roleName = "";
    public String kocChannel = "";
    public int marketStatus;
    public String isSingBook = "";
    /**
     * Stays 0 when the key is absent, and isFreeBookOrUser then gives false.
     */
    public int isFree;
    public SensorInfo sensor_info;

    /** Reads the fields from json; null leaves the defaults. */
    public SimpleBookInfo parseJSON(JSONObject json) {
        // A null object returns this unchanged, so a fresh instance keeps every default.
        if (json == null) {
            return this;
        }
        bookId = json.optString("bookId", "");
        bookName = json.optString("bookName", "");
        bookAlia = json.optString("bookAlia", "");
        author = json.optString("author", "");
        coverWap = json.optString("coverWap", "");
        introduction = json.optString("introduction", "");
        status = json.optString("status", "");
        clickNum = json.optString("clickNum", "");
        roleName = json.optString("roleName", "");
        kocChannel = json.optString("kocChannel", "");
        marketStatus = json.optInt("marketStatus", 0);
        isSingBook = json.optString("isSingBook", "");
        isFree = json.optInt("isFree", 0);
        // When the key is missing or not an object, sensor_info stays null rather than an empty
        // SensorInfo, so readers must null-check it.
        JSONObject sensor_infoJson = json.optJSONObject("sensor_info");
        if (sensor_infoJson != null) {
            sensor_info = new SensorInfo().parseJSON(sensor_infoJson);
        }
        return this;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookAlia() {
        return bookAlia;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverWap() {
        return coverWap;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Only the exact value 1 counts; for example, isFree 2 gives false.
     */
    public boolean isFreeBookOrUser() {
        return isFree == 1;
    }

    /**
     * Compares the string form, so "1" is true while "", "0" or "true" are false; calling equals
     * on the literal also copes with a null field.
     */
    public boolean isSingBook() {
        return "1".equals(isSingBook);
    }
}
