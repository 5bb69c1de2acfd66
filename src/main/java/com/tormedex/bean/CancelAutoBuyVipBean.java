package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of cancelling an auto-renew order: pri = {"cancelStatus": 1 cancelled | 0}; the message is pub.msg.
 */
public class CancelAutoBuyVipBean extends PublicBean<CancelAutoBuyVipBean> {
    public int cancelStatus;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public CancelAutoBuyVipBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        cancelStatus = pri.optInt("cancelStatus", 0);
    }

    public boolean isCancelSuccess() {
        return isSuccess() && cancelStatus == 1;
    }
}
