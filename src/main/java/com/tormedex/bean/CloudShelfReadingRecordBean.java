/*
 * Parses a page of cloud reading records into a list of record books plus a hasMore flag, and
 * exposes the list through a getter and a setter so callers can replace it after parsing.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of call 213 (cloud reading records): pri = {"list": [CloudShelfReadingRecordBookInfoBean], "hasMore": 1|0}.
 */
public class CloudShelfReadingRecordBean extends PublicBean<CloudShelfReadingRecordBean> {
    public List<CloudShelfReadingRecordBookInfoBean> list;
    public int hasMore;

    @Override
    public void parsePri(JSONObject pri) {
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new CloudShelfReadingRecordBookInfoBean().parseJSON(item));
        // hasMore falls back to 0 when it is absent.
        hasMore = pri.optInt("hasMore", 0);
    }

    public List<CloudShelfReadingRecordBookInfoBean> getList() {
        return list;
    }

    public void setList(List<CloudShelfReadingRecordBookInfoBean> list) {
        this.list = list;
    }

    public boolean isContailData() {
        // False for both a null and an empty list; after setList it reflects the list that was
        // passed in.
        return list != null && !list.isEmpty();
    }
}
