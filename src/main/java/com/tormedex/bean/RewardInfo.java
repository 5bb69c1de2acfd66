package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the reward info page: pri = {"list": [AwardVo], "hasMore"}.
 */
public class RewardInfo extends PublicBean<RewardInfo> {
    public List<AwardVo> list;
    public int hasMore;

    @Override
    public void parsePri(JSONObject pri) {
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new AwardVo().parseJSON(item));
        hasMore = pri.optInt("hasMore", 0);
    }
}
