package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the consumption summary: pri = {"list": [ConsumeBookSumBean]}.
 */
public class ConsumeBookSumBeanInfo extends PublicBean<ConsumeBookSumBeanInfo> {
    public List<ConsumeBookSumBean> list;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ConsumeBookSumBeanInfo parseJSON(JSONObject json) {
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
                    list.add(new ConsumeBookSumBean().parseJSON(item));
                }
            }
        }
    }
}
