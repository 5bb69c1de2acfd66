package com.tormedex.bean;

import app.book.TypedBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the ranking call: pri = {"rankTopResBean": [RandTopBean], "rankBooks": [BookSimpleBean], "hasMore": 1|0}.
 */
public class RankTopResBeanInfo extends PublicBean<RankTopResBeanInfo> {
    public List<RandTopBean> rankTopResBean;
    public List<BookSimpleBean> rankBooks;
    public int hasMore;

    @Override
    public void parsePri(JSONObject pri) {
        rankTopResBean = JsonUtils.objects(pri.optJSONArray("rankTopResBean"), item -> new RandTopBean().parseJSON(item));
        rankBooks = JsonUtils.objects(pri.optJSONArray("rankBooks"), item -> new BookSimpleBean().parseJSON(item));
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
            rankSecondResBeans = JsonUtils.objects(json.optJSONArray("rankSecondResBeans"), item -> new RandSecondBean().parseJSON(item));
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
