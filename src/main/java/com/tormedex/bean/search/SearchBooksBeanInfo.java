package com.tormedex.bean.search;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.PublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the paged book list of the cloud shelf: pri = {"list": [BookDetailInfoResBean], "hasMore": 1|0}.
 */
public class SearchBooksBeanInfo extends PublicBean<SearchBooksBeanInfo> {
    public List<BookDetailInfoResBean> list;
    public int hasMore;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public SearchBooksBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray listArray = pri.optJSONArray("list");
        if (listArray != null) {
            list = new ArrayList<>();
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject item = listArray.optJSONObject(i);
                if (item != null) {
                    list.add(new BookDetailInfoResBean().parseJSON(item));
                }
            }
        }
        hasMore = pri.optInt("hasMore", 0);
    }

    public boolean isContailData() {
        return list != null && !list.isEmpty();
    }
}
