/*
 * Turns the pri object of the consumption-summary answer into a list of ConsumeBookSumBean, one
 * per element of its list array.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the consumption summary: pri = {"list": [ConsumeBookSumBean]}.
 */
public class ConsumeBookSumBeanInfo extends PublicBean<ConsumeBookSumBeanInfo> {
    public List<ConsumeBookSumBean> list;

    @Override
    public void parsePri(JSONObject pri) {
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new ConsumeBookSumBean().parseJSON(item));
    }
}
