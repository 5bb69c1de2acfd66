/*
 * Holds the answer to a VIP-open check. parsePri reads openStatus and the two sVip strings. It
 * builds a RightsOpenResultBean from "rightOpenResult" and a VipDesBean from "vipDes" only when
 * those keys hold objects. isOpenSuccess combines the inherited isSuccess with openStatus, and the
 * nested beans carry what the two dialogs display.
 */
package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Answer of call 385 (was VIP opened?): pri = {"openStatus": 1 opened, "rightOpenResult":
 * RightsOpenResultBean, "sVipSubTitle", "sVipDesc", "vipDes": VipDesBean}; the message is pub.msg.
 */
public class VipCheckBean extends PublicBean<VipCheckBean> {
    public int openStatus;
    public RightsOpenResultBean rightOpenResult;
    public String sVipSubTitle = "";
    public String sVipDesc = "";
    /**
     * Filled from the "vipDes" key despite its field name, and stays null when that object is
     * absent.
     */
    public VipDesBean mVipDesBean;

    @Override
    public void parsePri(JSONObject pri) {
        openStatus = pri.optInt("openStatus", 0);
        // When the object is missing, rightOpenResult stays null and getRightOpenResult returns
        // null, so dialog code must check it.
        JSONObject rightOpenResultJson = pri.optJSONObject("rightOpenResult");
        if (rightOpenResultJson != null) {
            rightOpenResult = new RightsOpenResultBean().parseJSON(rightOpenResultJson);
        }
        sVipSubTitle = pri.optString("sVipSubTitle", "");
        sVipDesc = pri.optString("sVipDesc", "");
        JSONObject mVipDesBeanJson = pri.optJSONObject("vipDes");
        if (mVipDesBeanJson != null) {
            mVipDesBean = new VipDesBean().parseJSON(mVipDesBeanJson);
        }
    }

    /**
     * Both conditions must hold: openStatus 1 on an answer that isSuccess rejects still gives
     * false, as does a successful answer whose openStatus is 0 or missing.
     */
    public boolean isOpenSuccess() {
        return isSuccess() && openStatus == 1;
    }

    public RightsOpenResultBean getRightOpenResult() {
        return rightOpenResult;
    }

    public String getSVipSubTitle() {
        return sVipSubTitle;
    }

    public String getSVipDesc() {
        return sVipDesc;
    }

    /**
     * What the rights-opened dialog shows.
     */
    public static class RightsOpenResultBean implements Serializable {
        public String title = "";
        public String expireDesc = "";

        /** Reads the fields from json; null leaves the defaults. */
        public RightsOpenResultBean parseJSON(JSONObject json) {
            // A null object returns this with an empty title and expireDesc.
            if (json == null) {
                return this;
            }
            title = json.optString("title", "");
            expireDesc = json.optString("expireDesc", "");
            return this;
        }

        public String getTitle() {
            return title;
        }

        public String getExpireDesc() {
            return expireDesc;
        }
    }

    /**
     * What the VIP-success dialog shows.
     */
    public static class VipDesBean implements Serializable {
        public String title = "";
        public String desc = "";
        public String expireTime = "";

        /** Reads the fields from json; null leaves the defaults. */
        public VipDesBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            title = json.optString("title", "");
            desc = json.optString("desc", "");
            expireTime = json.optString("expireTime", "");
            return this;
        }
    }
}
