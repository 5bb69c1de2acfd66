package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of call 242 (user info and balance): pri = {"userId", "userName", "avatar", "isVip",
 * "remain", "rUnit", "vouchers", "vUnit"}; remain/vouchers -1 mean "not sent".
 */
public class UserInfoBean extends PublicBean<UserInfoBean> {
    public String userId = "";
    public String userName = "";
    public String avatar = "";
    public int isVip;
    public int remain = -1;
    public String rUnit = "";
    public int vouchers = -1;
    public String vUnit = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public UserInfoBean parseJSON(JSONObject json) {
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
        userName = pri.optString("userName", "");
        avatar = pri.optString("avatar", "");
        isVip = pri.optInt("isVip", 0);
        remain = pri.optInt("remain", -1);
        rUnit = pri.optString("rUnit", "");
        vouchers = pri.optInt("vouchers", -1);
        vUnit = pri.optString("vUnit", "");
    }
}
