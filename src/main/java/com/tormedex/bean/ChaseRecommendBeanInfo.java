package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the "chase" recommendations after a book's end: pri = {"isEnd": 1 finished,
 * "recommendBeans": [ChaseRecommendBean]}. bookId/bookName are filled in by the caller.
 */
public class ChaseRecommendBeanInfo extends PublicBean<ChaseRecommendBeanInfo> {
    public int isEnd;
    public List<ChaseRecommendBean> recommendBeans;
    public String bookId = "";
    public String bookName = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ChaseRecommendBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        isEnd = pri.optInt("isEnd", 0);
        JSONArray recommendBeansArray = pri.optJSONArray("recommendBeans");
        if (recommendBeansArray != null) {
            recommendBeans = new ArrayList<>();
            for (int i = 0; i < recommendBeansArray.length(); i++) {
                JSONObject item = recommendBeansArray.optJSONObject(i);
                if (item != null) {
                    recommendBeans.add(new ChaseRecommendBean().parseJSON(item));
                }
            }
        }
    }

    public boolean isEndBook() {
        return isEnd == 1;
    }

    public boolean isExsitData() {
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
            if (json.has("bookSize")) {
                bookSize = json.optInt("bookSize");
            }
            JSONArray simpleBeansArray = json.optJSONArray("simpleBeans");
            if (simpleBeansArray != null) {
                simpleBeans = new ArrayList<>();
                for (int i = 0; i < simpleBeansArray.length(); i++) {
                    JSONObject item = simpleBeansArray.optJSONObject(i);
                    if (item != null) {
                        simpleBeans.add(new BookSimpleBean().parseJSON(item));
                    }
                }
            }
            return this;
        }

        public boolean isSingleBook() {
            return "1".equals(type);
        }

        public boolean isBsJump() {
            return jumpType == 1;
        }
    }
}
