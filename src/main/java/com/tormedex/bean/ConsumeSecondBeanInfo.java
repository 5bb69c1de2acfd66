package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the consumption record: pri = {"list": [ConsumeSecondBean], "nextId"}.
 */
public class ConsumeSecondBeanInfo extends PublicBean<ConsumeSecondBeanInfo> {
    public List<ConsumeSecondBean> consumeSecondBeans;
    public String nextId = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ConsumeSecondBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray consumeSecondBeansArray = pri.optJSONArray("list");
        if (consumeSecondBeansArray != null) {
            consumeSecondBeans = new ArrayList<>();
            for (int i = 0; i < consumeSecondBeansArray.length(); i++) {
                JSONObject item = consumeSecondBeansArray.optJSONObject(i);
                if (item != null) {
                    consumeSecondBeans.add(new ConsumeSecondBean().parseJSON(item));
                }
            }
        }
        nextId = pri.optString("nextId", "");
    }

    public boolean isExistData() {
        return consumeSecondBeans != null && !consumeSecondBeans.isEmpty();
    }
}
