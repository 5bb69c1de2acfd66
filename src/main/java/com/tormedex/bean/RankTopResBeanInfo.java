package com.tormedex.bean;

import app.book.TypedBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the ranking call: pri = {"rankTopResBean": [RandTopBean], "rankBooks": [BookSimpleBean], "hasMore": 1|0}.
 */
public class RankTopResBeanInfo extends PublicBean<RankTopResBeanInfo> {
    public List<RandTopBean> rankTopResBean;
    public List<BookSimpleBean> rankBooks;
    public int hasMore;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public RankTopResBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray rankTopResBeanArray = pri.optJSONArray("rankTopResBean");
        if (rankTopResBeanArray != null) {
            rankTopResBean = new ArrayList<>();
            for (int i = 0; i < rankTopResBeanArray.length(); i++) {
                JSONObject item = rankTopResBeanArray.optJSONObject(i);
                if (item != null) {
                    rankTopResBean.add(new RandTopBean().parseJSON(item));
                }
            }
        }
        JSONArray rankBooksArray = pri.optJSONArray("rankBooks");
        if (rankBooksArray != null) {
            rankBooks = new ArrayList<>();
            for (int i = 0; i < rankBooksArray.length(); i++) {
                JSONObject item = rankBooksArray.optJSONObject(i);
                if (item != null) {
                    rankBooks.add(new BookSimpleBean().parseJSON(item));
                }
            }
        }
        hasMore = pri.optInt("hasMore", 0);
    }

    public boolean isMoreData() {
        return hasMore == 1;
    }

    /** The rank books as typed items for mixed lists. */
    public List<TypedBean> getRankBooksWhitBeanType() {
        List<TypedBean> list = new ArrayList<>();
        if (rankBooks != null) {
            list.addAll(rankBooks);
        }
        return list;
    }

    /**
     * A top-level rank with its second-level ranks.
     */
    public static class RandTopBean implements Serializable {
        public String id = "";
        public String name = "";
        public List<RandSecondBean> rankSecondResBeans;

        /** Reads the fields from json; null leaves the defaults. */
        public RandTopBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            name = json.optString("name", "");
            JSONArray rankSecondResBeansArray = json.optJSONArray("rankSecondResBeans");
            if (rankSecondResBeansArray != null) {
                rankSecondResBeans = new ArrayList<>();
                for (int i = 0; i < rankSecondResBeansArray.length(); i++) {
                    JSONObject item = rankSecondResBeansArray.optJSONObject(i);
                    if (item != null) {
                        rankSecondResBeans.add(new RandSecondBean().parseJSON(item));
                    }
                }
            }
            return this;
        }
    }

    /**
     * A second-level rank.
     */
    public static class RandSecondBean implements Serializable {
        public String id = "";
        public String name = "";

        /** Reads the fields from json; null leaves the defaults. */
        public RandSecondBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            name = json.optString("name", "");
            return this;
        }
    }
}
