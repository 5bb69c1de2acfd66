package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of "another book" on the chase page: pri = {"recommendBeans": BookSimpleBean}.
 */
public class ChaseRecommendSingleBookInfo extends PublicBean<ChaseRecommendSingleBookInfo> {
    public BookSimpleBean recommendBeans;

    @Override
    public void parsePri(JSONObject pri) {
        JSONObject recommendBeansJson = pri.optJSONObject("recommendBeans");
        if (recommendBeansJson != null) {
            recommendBeans = new BookSimpleBean().parseJSON(recommendBeansJson);
        }
    }
}
