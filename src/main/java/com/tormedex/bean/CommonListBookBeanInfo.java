/*
 * Parses a generic titled book list, copying the title and turning each "books" element into a
 * BookSimpleBean.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of a generic book list: pri = {"title", "books": [BookSimpleBean]}.
 */
public class CommonListBookBeanInfo extends PublicBean<CommonListBookBeanInfo> {
    public String title = "";
    public List<BookSimpleBean> books;

    @Override
    public void parsePri(JSONObject pri) {
        // A missing or null title reads as "", so this field is never null after parsing.
        title = pri.optString("title", "");
        books = JsonUtils.objects(pri.optJSONArray("books"), item -> new BookSimpleBean().parseJSON(item));
    }
}
