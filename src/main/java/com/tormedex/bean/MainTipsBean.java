package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * The tips cells of the main screen: shown one after another once the user has not read for
 * notReadTime seconds.
 */
public class MainTipsBean implements Serializable {
    public List<CellBean> cellList;
    public int maxNotReadTime;

    /** Reads the fields from json; null leaves the defaults. */
    public MainTipsBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        cellList = JsonUtils.objects(json.optJSONArray("cellList"), item -> new CellBean().parseJSON(item));
        maxNotReadTime = json.optInt("maxNotReadTime", 0);
        return this;
    }

    /**
     * One cell: books to read, or a recharge offer.
     */
    public static class CellBean implements Serializable {
        public String id = "";
        public long notReadTime;
        public ArrayList<MainTipsBean.BookInfo> bookList;
        public CellRechargeBean cellRechargeBean;
        public long startTime;
        public long endTime;
        public boolean isShowed;

        /** Reads the fields from json; null leaves the defaults. */
        public CellBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            notReadTime = json.optLong("notReadTime", 0);
            bookList = JsonUtils.objects(json.optJSONArray("bookList"), item -> new MainTipsBean.BookInfo().parseJSON(item));
            JSONObject cellRechargeBeanJson = json.optJSONObject("cellRecharge");
            if (cellRechargeBeanJson != null) {
                cellRechargeBean = new CellRechargeBean().parseJSON(cellRechargeBeanJson);
            }
            startTime = json.optLong("startTime", 0);
            endTime = json.optLong("endTime", 0);
            return this;
        }

        /** Within its start and end time (0 means open-ended). */
        public boolean isAvailable() {
            long now = System.currentTimeMillis();
            return (startTime <= 0 || now >= startTime) && (endTime <= 0 || now <= endTime);
        }
    }

    /**
     * A book of a tips cell. openType "1": reader, "2": book detail.
     */
    public static class BookInfo implements Serializable {
        public String bookId = "";
        public String bookName = "";
        public String author = "";
        public String category = "";
        public String introduction = "";
        public String coverWap = "";
        public String openType = "";

        /** Reads the fields from json; null leaves the defaults. */
        public BookInfo parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            bookId = json.optString("bookId", "");
            bookName = json.optString("bookName", "");
            author = json.optString("author", "");
            category = json.optString("category", "");
            introduction = json.optString("introduction", "");
            coverWap = json.optString("coverWap", "");
            openType = json.optString("openType", "");
            return this;
        }

        public String getCoverWap() {
            return coverWap;
        }

        public boolean isTypeReader() {
            return "1".equals(openType);
        }

        public boolean isTypeBookDetail() {
            return "2".equals(openType);
        }
    }
}
