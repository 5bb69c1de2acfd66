package com.tormedex.functions.rights.model;

import com.tormedex.bean.PublicBean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the rights centre, read with Gson: pri = {"rightsItems": [RightsTabItem],
 * "userInfo": UserInfo, "svipInfo": RightsInfo, "vipInfo": VipData, "discount_card_info":
 * RightsInfo, "advert_free_info": RightsInfo}.
 */
public class TorraFenBean implements Serializable {
    public ArrayList<RightsTabItem> rightsItems;
    public UserInfo userInfo;
    public RightsInfo svipInfo;
    public VipData vipInfo;
    public RightsInfo discount_card_info;
    public RightsInfo advert_free_info;

    public ArrayList<RightsTabItem> getRightsItems() {
        return rightsItems;
    }

    /** The tab of the given type, or null. */
    public RightsTabItem getRightsTabItem(String type) {
        if (rightsItems != null) {
            for (RightsTabItem item : rightsItems) {
                if (item != null && TextUtils.equals(type, item.getType())) {
                    return item;
                }
            }
        }
        return null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public RightsInfo getSvipInfo() {
        return svipInfo;
    }

    public VipData getVipInfo() {
        return vipInfo;
    }

    public RightsInfo getDiscount_card_info() {
        return discount_card_info;
    }

    public RightsInfo getAdvert_free_info() {
        return advert_free_info;
    }

    /** Reads the answer's "pri" with Gson; an answer without it gives an empty bean. */
    public TorraFenBean gsonAutoParse(String resp) throws JSONException {
        return PublicBean.gsonParsePri(resp, TorraFenBean.class);
    }

    /**
     * The user at the top of the rights centre.
     */
    public static class UserInfo implements Serializable {
        public String userName = "";
        public String avatar = "";
        public String vipDesc = "";
        public int isVip;

        /** Reads the fields from json; null leaves the defaults. */
        public UserInfo parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            userName = json.optString("userName", "");
            avatar = json.optString("avatar", "");
            vipDesc = json.optString("vipDesc", "");
            isVip = json.optInt("isVip", 0);
            return this;
        }
    }
}
