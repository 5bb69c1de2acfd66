package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the vouchers list: pri = {"list": [VouchersListBean], "hasMore"}.
 */
public class VouchersListBeanInfo extends PublicBean<VouchersListBeanInfo> {
    public List<VouchersListBean> list;
    public int hasMore;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public VouchersListBeanInfo parseJSON(JSONObject json) {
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
                    list.add(new VouchersListBean().parseJSON(item));
                }
            }
        }
        hasMore = pri.optInt("hasMore", 0);
    }
}
