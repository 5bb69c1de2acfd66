package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of a book's consumption record: pri = {"list": [ConsumeThirdBean]}.
 */
public class ConsumeThirdBeanInfo extends PublicBean<ConsumeThirdBeanInfo> {
    public List<ConsumeThirdBean> list;

    @Override
    public void parsePri(JSONObject pri) {
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new ConsumeThirdBean().parseJSON(item));
    }
}
