package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray listBookDetailBeanArray = pri.optJSONArray("books");
        if (listBookDetailBeanArray != null) {
            listBookDetailBean = new ArrayList<>();
            for (int i = 0; i < listBookDetailBeanArray.length(); i++) {
                JSONObject item = listBookDetailBeanArray.optJSONObject(i);
                if (item != null) {
                    listBookDetailBean.add(new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(item));
                }
            }
        }
    }
}
