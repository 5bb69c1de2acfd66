package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the SMS code request: pri = {"sendStatus": 1 sent, "tips", "countDown" (seconds)}.
 */
public class LoginVerifyCodeBeanInfo extends PublicBean<LoginVerifyCodeBeanInfo> {
    public int sendStatus;
    public String tips = "";
    public int countDown;

    @Override
    public void parsePri(JSONObject pri) {
        sendStatus = pri.optInt("sendStatus", 0);
        tips = pri.optString("tips", "");
        countDown = pri.optInt("countDown", 0);
    }
}
