/*
 * Holds one recharge option read from a JSON object: parseJSON fills every field except isSelected
 * from keys of the same names and returns the same instance, so it can be chained after
 * construction. Missing keys fall back to empty strings and zeros.
 */
package com.tormedex.bean.recharge;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One recharge amount with its tips.
 */
public class RechargeMoneyBean implements Serializable {
    public String id = "";
    public int payMoney;
    public String tipsBL = "";
    public String tipsBR = "";
    public String tipsBR2 = "";
    public String tipsTR = "";
    public long limit_time;
    public int view_type;
    public String pay_mxtitletips = "";
    public String pay_mxpricetips = "";
    /**
     * Never read from JSON: it stays false until other code sets it, and parseJSON leaves it as it
     * is.
     */
    public boolean isSelected;

    /** Reads the fields from json; null leaves the defaults. */
    public RechargeMoneyBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        // Each key is read with an opt call, so a missing key resets the field to its default
        // rather than keeping an earlier value; a second parseJSON call replaces the fields rather
        // than merging.
        id = json.optString("id", "");
        payMoney = json.optInt("payMoney", 0);
        tipsBL = json.optString("tipsBL", "");
        tipsBR = json.optString("tipsBR", "");
        tipsBR2 = json.optString("tipsBR2", "");
        tipsTR = json.optString("tipsTR", "");
        // Read as a long, so values beyond the int range keep their full value; a missing key
        // gives 0.
        limit_time = json.optLong("limit_time", 0);
        view_type = json.optInt("view_type", 0);
        pay_mxtitletips = json.optString("pay_mxtitletips", "");
        pay_mxpricetips = json.optString("pay_mxpricetips", "");
        return this;
    }

    public String getTipsBL() {
        return tipsBL;
    }

    public String getTipsBR() {
        return tipsBR;
    }

    public String getTipsBR2() {
        return tipsBR2;
    }

    public String getTipsTR() {
        return tipsTR;
    }

    public long getLimit_time() {
        return limit_time;
    }

    public int getView_type() {
        return view_type;
    }
}
