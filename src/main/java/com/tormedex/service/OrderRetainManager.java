package com.tormedex.service;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The order-retain offers. This file holds the beans of the retain answers; the manager's
 * screen logic belongs to the reader's retention work.
 */
public class OrderRetainManager {

    /**
     * Answer of the order-retain check: pri = {"showType" ("1": dialog), "maxLimit": 1 when the
     * day's limit is reached, "title", "content", "strategy": RetainStrategyInfo}.
     */
    public static class RetainCheckBean extends PublicBean<RetainCheckBean> {
        public String showType = "";
        public int maxLimit;
        public String title = "";
        public String content = "";
        public RetainStrategyInfo strategy;

        /** Reads "pub" and the fields of "pri". */
        @Override
        public RetainCheckBean parseJSON(JSONObject json) {
            super.parseJSON(json);
            JSONObject pri = json == null ? null : json.optJSONObject("pri");
            if (pri != null) {
                parsePri(pri);
            }
            return this;
        }

        /** Reads this bean's fields from the "pri" object. */
        public void parsePri(JSONObject pri) {
            showType = pri.optString("showType", "");
            maxLimit = pri.optInt("maxLimit", 0);
            title = pri.optString("title", "");
            content = pri.optString("content", "");
            JSONObject strategyJson = pri.optJSONObject("strategy");
            if (strategyJson != null) {
                strategy = new RetainStrategyInfo().parseJSON(strategyJson);
            }
        }

        public boolean isShow() {
            return isSuccess() && strategy != null;
        }
    }

    /**
     * One retain offer.
     */
    public static class RetainStrategyInfo implements Serializable {
        public String id = "";
        public String showType = "";
        public int maxLimit;
        public String title = "";
        public String content = "";
        public String icon = "";
        public String actionText = "";
        public String url = "";

        /** Reads the fields from json; null leaves the defaults. */
        public RetainStrategyInfo parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            showType = json.optString("showType", "");
            maxLimit = json.optInt("maxLimit", 0);
            title = json.optString("title", "");
            content = json.optString("content", "");
            icon = json.optString("icon", "");
            actionText = json.optString("actionText", "");
            url = json.optString("url", "");
            return this;
        }

        public boolean isMaxLimit() {
            return maxLimit == 1;
        }
    }
}
