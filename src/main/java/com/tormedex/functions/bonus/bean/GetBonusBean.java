package com.tormedex.functions.bonus.bean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of opening a red envelope: pri = {"tips", "awards": [AwardItemBean]}.
 */
public class GetBonusBean extends PublicBean<GetBonusBean> {
    public String tips = "";
    public List<AwardItemBean> awards;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public GetBonusBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        tips = pri.optString("tips", "");
        JSONArray awardsArray = pri.optJSONArray("awards");
        if (awardsArray != null) {
            awards = new ArrayList<>();
            for (int i = 0; i < awardsArray.length(); i++) {
                JSONObject item = awardsArray.optJSONObject(i);
                if (item != null) {
                    awards.add(new AwardItemBean().parseJSON(item));
                }
            }
        }
    }

    /**
     * One award won.
     */
    public static class AwardItemBean implements Serializable {
        public String id = "";
        public String title = "";
        public String amount = "";
        public String unit = "";
        public String img = "";

        /** Reads the fields from json; null leaves the defaults. */
        public AwardItemBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            title = json.optString("title", "");
            amount = json.optString("amount", "");
            unit = json.optString("unit", "");
            img = json.optString("img", "");
            return this;
        }
    }
}
