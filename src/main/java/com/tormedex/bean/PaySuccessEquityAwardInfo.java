package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the equity award after a payment: pri = {"title", "list": [EquityAwardItemInfo]}.
 */
public class PaySuccessEquityAwardInfo extends PublicBean<PaySuccessEquityAwardInfo> {
    public String title = "";
    public List<EquityAwardItemInfo> list;

    @Override
    public void parsePri(JSONObject pri) {
        title = pri.optString("title", "");
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new EquityAwardItemInfo().parseJSON(item));
    }
}
