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

    @Override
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
