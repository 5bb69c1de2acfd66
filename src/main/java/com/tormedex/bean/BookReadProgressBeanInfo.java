/*
 * Holds the parsed read-progress list: parsePri turns each element of pri's "list" array into a
 * CloudShelfReadingRecordBookInfoBean and reads hasMore, and isContainList tells callers whether
 * any record arrived.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of call 213 (read progress list): pri = {"list": [CloudShelfReadingRecordBookInfoBean], "hasMore": 1|0}.
 */
public class BookReadProgressBeanInfo extends PublicBean<BookReadProgressBeanInfo> {
    public List<CloudShelfReadingRecordBookInfoBean> list;
    public int hasMore;

    @Override
    public void parsePri(JSONObject pri) {
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new CloudShelfReadingRecordBookInfoBean().parseJSON(item));
        // A missing or non-numeric hasMore reads as 0.
        hasMore = pri.optInt("hasMore", 0);
    }

    public boolean isContainList() {
        // A null list and an empty one both count as no records.
        return list != null && !list.isEmpty();
    }
}
