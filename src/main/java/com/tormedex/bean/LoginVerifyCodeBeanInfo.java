package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the SMS code request: pri = {"sendStatus": 1 sent, "tips", "countDown" (seconds)}.
 */
public class LoginVerifyCodeBeanInfo extends PublicBean<LoginVerifyCodeBeanInfo> {
    public int sendStatus;
    public String tips = "";
    public int countDown;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public LoginVerifyCodeBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        sendStatus = pri.optInt("sendStatus", 0);
        tips = pri.optString("tips", "");
        countDown = pri.optInt("countDown", 0);
    }
}
