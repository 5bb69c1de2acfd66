package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of "another book" on the chase page: pri = {"recommendBeans": BookSimpleBean}.
 */
public class ChaseRecommendSingleBookInfo extends PublicBean<ChaseRecommendSingleBookInfo> {
    public BookSimpleBean recommendBeans;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ChaseRecommendSingleBookInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONObject recommendBeansJson = pri.optJSONObject("recommendBeans");
        if (recommendBeansJson != null) {
            recommendBeans = new BookSimpleBean().parseJSON(recommendBeansJson);
        }
    }
}
