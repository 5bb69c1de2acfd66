package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the reward info page: pri = {"list": [AwardVo], "hasMore"}.
 */
public class RewardInfo extends PublicBean<RewardInfo> {
    public List<AwardVo> list;
    public int hasMore;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public RewardInfo parseJSON(JSONObject json) {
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
                    list.add(new AwardVo().parseJSON(item));
                }
            }
        }
        hasMore = pri.optInt("hasMore", 0);
    }
}
