/*
 * Parses one page of the consumption record into its rows and the nextId text; isExistData tells
 * whether any row came back.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the consumption record: pri = {"list": [ConsumeSecondBean], "nextId"}.
 */
public class ConsumeSecondBeanInfo extends PublicBean<ConsumeSecondBeanInfo> {
    public List<ConsumeSecondBean> consumeSecondBeans;
    public String nextId = "";

    @Override
    public void parsePri(JSONObject pri) {
        consumeSecondBeans = JsonUtils.objects(pri.optJSONArray("list"), item -> new ConsumeSecondBean().parseJSON(item));
        nextId = pri.optString("nextId", "");
    }

    public boolean isExistData() {
        // Guards against a null list as well as an empty one, so callers need no separate null
        // check.
        return consumeSecondBeans != null && !consumeSecondBeans.isEmpty();
    }
}
