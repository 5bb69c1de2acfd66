/*
 * Copies the account fields of pri into flat public fields. A missing string becomes "", a missing
 * type becomes 0, and a missing remain or vouchers becomes -1.
 */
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
    /**
     * The field starts at -1 and parsing also falls back to -1, so an unparsed bean and an answer
     * without the key look the same.
     */
    public int remain = -1;
    public String rUnit = "";
    public int vouchers = -1;
    public String vUnit = "";

    @Override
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
