package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A recharge / retain offer cell (reader chapter end, personal page, main tips).
 * type 32: free-for-a-while offer; action "1": recharge, "2": url.
 */
public class CellRechargeBean implements Serializable {
    public String topicId = "";
    public int type;
    public String title = "";
    public String imgUrl = "";
    public String url = "";
    public String actionStr = "";
    public String action = "";
    public int freeLimitTime;
    public long readExpireDuration;
    public int showTime;
    public int orderRetain;
    public long startTime;
    public long endTime;

    /** Reads the fields from json; null leaves the defaults. */
    public CellRechargeBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        topicId = json.optString("topicId", "");
        type = json.optInt("type", 0);
        title = json.optString("title", "");
        imgUrl = json.optString("imgUrl", "");
        url = json.optString("url", "");
        actionStr = json.optString("actionStr", "");
        action = json.optString("action", "");
        freeLimitTime = json.optInt("freeLimitTime", 0);
        readExpireDuration = json.optLong("readExpireDuration", 0);
        showTime = json.optInt("showTime", 0);
        orderRetain = json.optInt("orderRetain", 0);
        startTime = json.optLong("startTime", 0);
        endTime = json.optLong("endTime", 0);
        return this;
    }

    /** Same as parseJSON; the personal page and MoreChapterInfo call it parse. */
    public CellRechargeBean parse(JSONObject json) {
        return parseJSON(json);
    }

    public String getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getActionStr() {
        return actionStr;
    }

    public boolean isOrderRetain() {
        return orderRetain == 1;
    }

    public boolean isRechargeType() {
        return "1".equals(action);
    }

    /** Within its start and end time (0 means open-ended). */
    public boolean isAvailable() {
        long now = System.currentTimeMillis();
        return (startTime <= 0 || now >= startTime) && (endTime <= 0 || now <= endTime);
    }
}
