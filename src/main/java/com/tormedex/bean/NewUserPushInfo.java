/*
 * Holds the new-user push text and link; parsePri runs only when pri exists and falls back to ""
 * for the strings and 0 for delaySeconds.
 */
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

    @Override
    public void parsePri(JSONObject pri) {
        title = pri.optString("title", "");
        content = pri.optString("content", "");
        url = pri.optString("url", "");
        delaySeconds = pri.optInt("delaySeconds", 0);
    }
}
