package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
        JSONArray awardListArray = json.optJSONArray("awardList");
        if (awardListArray != null) {
            awardList = new ArrayList<>();
            for (int i = 0; i < awardListArray.length(); i++) {
                JSONObject item = awardListArray.optJSONObject(i);
                if (item != null) {
                    awardList.add(new AwardVo().parseJSON(item));
                }
            }
        }
        receive = json.optBoolean("receive", false);
        tip = json.optString("tip", "");
        return this;
    }
}
