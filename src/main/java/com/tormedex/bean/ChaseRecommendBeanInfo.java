/*
 * Parses the recommendations shown after a book ends: parsePri reads the finished flag and turns
 * each group in "recommendBeans" into a ChaseRecommendBean, whose parseJSON in turn builds its
 * list of BookSimpleBean. Parsing never touches bookId or bookName, so they keep "" until set from
 * outside.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the "chase" recommendations after a book's end: pri = {"isEnd": 1 finished,
 * "recommendBeans": [ChaseRecommendBean]}. bookId/bookName are filled in by the caller.
 */
public class ChaseRecommendBeanInfo extends PublicBean<ChaseRecommendBeanInfo> {
    public int isEnd;
    public List<ChaseRecommendBean> recommendBeans;
    public String bookId = "";
    public String bookName = "";

    @Override
    public void parsePri(JSONObject pri) {
        isEnd = pri.optInt("isEnd", 0);
        recommendBeans = JsonUtils.objects(pri.optJSONArray("recommendBeans"), item -> new ChaseRecommendBean().parseJSON(item));
    }

    /**
     * Only 1 means finished; any other value, including the 0 read for a missing key, does not.
     */
    public boolean isEndBook() {
        return isEnd == 1;
    }

    public boolean isExsitData() {
        // A null list and an empty list both mean there is nothing to show.
        return recommendBeans != null && !recommendBeans.isEmpty();
    }

    /**
     * One recommendation group. type "1": a single book, "2": a list; jumpType 1: to the store.
     */
    public static class ChaseRecommendBean implements Serializable {
        public String name = "";
        public String logName = "";
        public String moreName = "";
        public int moreType;
        public String url = "";
        public String type = "";
        public int jumpType;
        /**
         * Boxed so it stays null when the answer has no "bookSize" key, unlike the int fields,
         * which fall back to 0.
         */
        public Integer bookSize;
        public List<BookSimpleBean> simpleBeans;

        /** Reads the fields from json; null leaves the defaults. */
        public ChaseRecommendBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            name = json.optString("name", "");
            logName = json.optString("logName", "");
            moreName = json.optString("moreName", "");
            moreType = json.optInt("moreType", 0);
            url = json.optString("url", "");
            type = json.optString("type", "");
            jumpType = json.optInt("jumpType", 0);
            // has() is also true for a JSON null value; optInt then gives 0, so bookSize becomes 0
            // rather than null.
            if (json.has("bookSize")) {
                bookSize = json.optInt("bookSize");
            }
            simpleBeans = JsonUtils.objects(json.optJSONArray("simpleBeans"), item -> new BookSimpleBean().parseJSON(item));
            return this;
        }

        public boolean isSingleBook() {
            // Compares the type as a string, so a missing type ("") never counts as a single book.
            return "1".equals(type);
        }

        public boolean isBsJump() {
            // Only jumpType 1 qualifies; the 0 read for a missing key does not.
            return jumpType == 1;
        }
    }
}
