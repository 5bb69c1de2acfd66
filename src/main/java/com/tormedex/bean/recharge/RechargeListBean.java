package com.tormedex.bean.recharge;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One pay way (WeChat, Alipay ...). isSelected is set by the screens, not sent.
 */
public class RechargeListBean implements Serializable {
    public String id = "";
    public String name = "";
    public String type = "";
    public String icon = "";
    public int selectMoneyType;
    public boolean isOtherWay;
    public boolean isSelected;

    /** Reads the fields from json; null leaves the defaults. */
    public RechargeListBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        name = json.optString("name", "");
        type = json.optString("type", "");
        icon = json.optString("icon", "");
        selectMoneyType = json.optInt("selectMoneyType", 0);
        isOtherWay = json.optBoolean("isOtherWay", false);
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }
}
