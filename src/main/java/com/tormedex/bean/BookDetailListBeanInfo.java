package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of calls 222 (several books' details): pri = {"books": [BookInfoResBean]}.
 */
public class BookDetailListBeanInfo extends PublicBean<BookDetailListBeanInfo> {
    public List<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean;
    /** The "pub" block of the answer: getStatus() "0" means success. */
    public PublicBean publicBean;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public BookDetailListBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        publicBean = new PublicBean<>().parseJSON(json);
        return this;
    }

    @Override
    public void parsePri(JSONObject pri) {
        listBookDetailBean = JsonUtils.objects(pri.optJSONArray("books"), item -> new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(item));
    }
}
