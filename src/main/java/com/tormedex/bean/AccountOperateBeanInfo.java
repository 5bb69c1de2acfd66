package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of call 219 (login, bind and other account operations): pri holds the user and his
 * balances; remain/vouchers -1 mean "not sent".
 */
public class AccountOperateBeanInfo extends PublicBean<AccountOperateBeanInfo> {
    public String userId = "";
    public String phone = "";
    public String token = "";
    public String userName = "";
    public String avatar = "";
    public int type;
    public String tips = "";
    public int remain = -1;
    public String rUnit = "";
    public int vouchers = -1;
    public String vUnit = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public AccountOperateBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        userId = pri.optString("userId", "");
        phone = pri.optString("phone", "");
        token = pri.optString("token", "");
        userName = pri.optString("userName", "");
        avatar = pri.optString("avatar", "");
        type = pri.optInt("type", 0);
        tips = pri.optString("tips", "");
        remain = pri.optInt("remain", -1);
        rUnit = pri.optString("rUnit", "");
        vouchers = pri.optInt("vouchers", -1);
        vUnit = pri.optString("vUnit", "");
    }
}
