/*
 * Parses the answer to opening a red envelope into a message and a list of awards, each read
 * through AwardItemBean.parseJSON with empty strings for missing keys.
 */
package com.tormedex.functions.bonus.bean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of opening a red envelope: pri = {"tips", "awards": [AwardItemBean]}.
 */
public class GetBonusBean extends PublicBean<GetBonusBean> {
    public String tips = "";
    public List<AwardItemBean> awards;

    @Override
    public void parsePri(JSONObject pri) {
        tips = pri.optString("tips", "");
        // PeldeRexActivity treats a null or empty list as nothing won and shows only tips in that
        // case.
        awards = JsonUtils.objects(pri.optJSONArray("awards"), item -> new AwardItemBean().parseJSON(item));
    }

    /**
     * One award won.
     */
    public static class AwardItemBean implements Serializable {
        public String id = "";
        public String title = "";
        /**
         * Kept as text; the page puts it together with unit in the award message.
         */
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
