package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of call 213 (cloud reading records): pri = {"list": [CloudShelfReadingRecordBookInfoBean], "hasMore": 1|0}.
 */
public class CloudShelfReadingRecordBean extends PublicBean<CloudShelfReadingRecordBean> {
    public List<CloudShelfReadingRecordBookInfoBean> list;
    public int hasMore;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public CloudShelfReadingRecordBean parseJSON(JSONObject json) {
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
                    list.add(new CloudShelfReadingRecordBookInfoBean().parseJSON(item));
                }
            }
        }
        hasMore = pri.optInt("hasMore", 0);
    }

    public List<CloudShelfReadingRecordBookInfoBean> getList() {
        return list;
    }

    public void setList(List<CloudShelfReadingRecordBookInfoBean> list) {
        this.list = list;
    }

    public boolean isContailData() {
        return list != null && !list.isEmpty();
    }
}
