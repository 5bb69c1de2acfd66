package com.tormedex.bean.search;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.PublicBean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the paged book list of the cloud shelf: pri = {"list": [BookDetailInfoResBean], "hasMore": 1|0}.
 */
public class SearchBooksBeanInfo extends PublicBean<SearchBooksBeanInfo> {
    public List<BookDetailInfoResBean> list;
    public int hasMore;

    @Override
    public void parsePri(JSONObject pri) {
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new BookDetailInfoResBean().parseJSON(item));
        hasMore = pri.optInt("hasMore", 0);
    }

    public boolean isContailData() {
        return list != null && !list.isEmpty();
    }
}
