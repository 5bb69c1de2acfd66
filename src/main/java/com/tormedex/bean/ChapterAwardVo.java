package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * The award box at a chapter's end.
 */
public class ChapterAwardVo implements Serializable {
    public List<AwardVo> awardList;
    public boolean receive;
    public String tip = "";

    /** Reads the fields from json; null leaves the defaults. */
    public ChapterAwardVo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        awardList = JsonUtils.objects(json.optJSONArray("awardList"), item -> new AwardVo().parseJSON(item));
        receive = json.optBoolean("receive", false);
        tip = json.optString("tip", "");
        return this;
    }
}
