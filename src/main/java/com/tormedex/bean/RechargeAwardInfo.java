package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * The awards shown with a recharge option. style: the adapter's layout.
 */
public class RechargeAwardInfo implements Serializable {
    public int id;
    public String subTitle = "";
    public int style;
    public List<EquityAwardItemInfo> rechargeAwardList;

    /** Reads the fields from json; null leaves the defaults. */
    public RechargeAwardInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optInt("id", 0);
        subTitle = json.optString("subTitle", "");
        style = json.optInt("style", 0);
        rechargeAwardList = JsonUtils.objects(json.optJSONArray("rechargeAwardList"), item -> new EquityAwardItemInfo().parseJSON(item));
        return this;
    }
}
