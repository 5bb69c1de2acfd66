package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the new-user push: pri = {"title", "content", "url", "delaySeconds"}.
 */
public class NewUserPushInfo extends PublicBean<NewUserPushInfo> {
    public String title = "";
    public String content = "";
    public String url = "";
    public int delaySeconds;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public NewUserPushInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        title = pri.optString("title", "");
        content = pri.optString("content", "");
        url = pri.optString("url", "");
        delaySeconds = pri.optInt("delaySeconds", 0);
    }
}
