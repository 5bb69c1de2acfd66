package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of a book's consumption record: pri = {"list": [ConsumeThirdBean]}.
 */
public class ConsumeThirdBeanInfo extends PublicBean<ConsumeThirdBeanInfo> {
    public List<ConsumeThirdBean> list;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ConsumeThirdBeanInfo parseJSON(JSONObject json) {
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
                    list.add(new ConsumeThirdBean().parseJSON(item));
                }
            }
        }
    }
}
