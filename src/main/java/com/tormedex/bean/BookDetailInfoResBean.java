/*
 * Holds one book's detail as public fields. parseJSON copies each key and leaves "" or 0 when it
 * is missing. Tags become a string list, and sensorInfo is parsed only when it is present as an
 * object. The getters return the fields as they are, while isComic, isSingBook and isOffShelf read
 * the coded values.
 */
package com.tormedex.bean;

import com.tormedex.bean.Store.SensorInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * The detail of one book, as the server sends it under "book" in book answers.
 */
public class BookDetailInfoResBean implements Serializable {
    public String bookId = "";
    public String bookName = "";
    public String author = "";
    public String coverWap = "";
    public String introduction = "";
    public String marketId = "";
    /** 2 and 10: off the shelf; 12: off the market */
    public int marketStatus;
    /** "1": per chapter, "2": per book */
    public String unit = "";
    /** "1": text, "2": comic */
    public String bookType = "";
    /**
     * Kept as a string. isSingBook() treats only "1" as true.
     */
    public String isSingBook = "";
    /** "0": serial, "1": finished */
    public String status = "";
    public String totalChapterNum = "";
    public String totalWordSize = "";
    public String lastChapterName = "";
    public String lastChapterTime = "";
    public String clickNum = "";
    public String category = "";
    public String launcherCover = "";
    public String videoUrl = "";
    public String coverVideoUrl = "";
    /** 1: picture, 2: video */
    public int coverType;
    /**
     * This flag and the four below are read as ints that default to 0.
     */
    public int isVip;
    public int isVipBook;
    public int isSuperVip;
    public int isFree;
    public int limitFree;
    public ArrayList<String> tags;
    public SensorInfo sensorInfoBean;

    /** Reads the fields from json; null leaves the defaults. */
    public BookDetailInfoResBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        bookId = json.optString("bookId", "");
        bookName = json.optString("bookName", "");
        author = json.optString("author", "");
        coverWap = json.optString("coverWap", "");
        introduction = json.optString("introduction", "");
        marketId = json.optString("marketId", "");
        marketStatus = json.optInt("marketStatus", 0);
        unit = json.optString("unit", "");
        bookType = json.optString("bookType", "");
        isSingBook = json.optString("isSingBook", "");
        status = json.optString("status", "");
        totalChapterNum = json.optString("totalChapterNum", "");
        totalWordSize = json.optString("totalWordSize", "");
        lastChapterName = json.optString("lastChapterName", "");
        lastChapterTime = json.optString("lastChapterTime", "");
        clickNum = json.optString("clickNum", "");
        category = json.optString("category", "");
        launcherCover = json.optString("launcherCover", "");
        videoUrl = json.optString("videoUrl", "");
        coverVideoUrl = json.optString("coverVideoUrl", "");
        coverType = json.optInt("coverType", 0);
        isVip = json.optInt("isVip", 0);
        isVipBook = json.optInt("isVipBook", 0);
        isSuperVip = json.optInt("isSuperVip", 0);
        isFree = json.optInt("isFree", 0);
        limitFree = json.optInt("limitFree", 0);
        // Tags come in as an array of strings.
        tags = JsonUtils.strings(json.optJSONArray("tags"));
        // Only a JSON object under "sensorInfo" is parsed. When it is absent, sensorInfoBean keeps
        // its earlier value, which is null on a fresh bean.
        JSONObject sensorInfoBeanJson = json.optJSONObject("sensorInfo");
        if (sensorInfoBeanJson != null) {
            sensorInfoBean = new SensorInfo().parseJSON(sensorInfoBeanJson);
        }
        return this;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCoverWap() {
        return coverWap;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLauncherCover() {
        return launcherCover;
    }

    public String getMarketId() {
        return marketId;
    }

    public int getMarketStatus() {
        return marketStatus;
    }

    public String getUnit() {
        return unit;
    }

    public String getAuthor() {
        return author;
    }

    public String getStatus() {
        return status;
    }

    public boolean isComic() {
        // Only "2" counts as a comic. "1", "" or any other value gives false.
        return "2".equals(bookType);
    }

    public boolean isSingBook() {
        return "1".equals(isSingBook);
    }

    /** Off the shelf: market status 2 or 10. */
    public boolean isOffShelf() {
        // Market status 12 (off the market) is not counted. For example, 12 gives false and 10
        // gives true.
        return marketStatus == 2 || marketStatus == 10;
    }
}
