/*
 * Reads the voucher list answer's pri object: each "list" element becomes a fresh
 * VouchersListBean, and hasMore falls back to 0 when missing.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the vouchers list: pri = {"list": [VouchersListBean], "hasMore"}.
 */
public class VouchersListBeanInfo extends PublicBean<VouchersListBeanInfo> {
    public List<VouchersListBean> list;
    public int hasMore;

    @Override
    public void parsePri(JSONObject pri) {
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new VouchersListBean().parseJSON(item));
        hasMore = pri.optInt("hasMore", 0);
    }
}
