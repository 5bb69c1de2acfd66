package com.tormedex.functions.newusergift.bean;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * Answer of receiving the new-user gift: pri = {"result": 1 received, "tips"}.
 */
public class NewUserGiftReceiveBean extends PublicBean<NewUserGiftReceiveBean> {
    public int result;
    public String tips = "";

    @Override
    public void parsePri(JSONObject pri) {
        result = pri.optInt("result", 0);
        tips = pri.optString("tips", "");
    }
}
