/*
 * Holds one page of recharge records: parsePri maps each "list" entry to a NewRechargeRecordBean
 * through JsonUtils.objects and reads hasMore, which is 0 when absent.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the recharge records: pri = {"list": [NewRechargeRecordBean], "hasMore"}.
 */
public class NewRechargeRecordBeanInfo extends PublicBean<NewRechargeRecordBeanInfo> {
    public List<NewRechargeRecordBean> list;
    public int hasMore;

    @Override
    public void parsePri(JSONObject pri) {
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new NewRechargeRecordBean().parseJSON(item));
        hasMore = pri.optInt("hasMore", 0);
    }
}
