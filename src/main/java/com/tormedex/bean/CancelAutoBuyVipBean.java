package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of cancelling an auto-renew order: pri = {"cancelStatus": 1 cancelled | 0}; the message is pub.msg.
 */
public class CancelAutoBuyVipBean extends PublicBean<CancelAutoBuyVipBean> {
    public int cancelStatus;

    @Override
    public void parsePri(JSONObject pri) {
        cancelStatus = pri.optInt("cancelStatus", 0);
    }

    public boolean isCancelSuccess() {
        return isSuccess() && cancelStatus == 1;
    }
}
