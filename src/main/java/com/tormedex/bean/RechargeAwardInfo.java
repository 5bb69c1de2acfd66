package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
        JSONArray rechargeAwardListArray = json.optJSONArray("rechargeAwardList");
        if (rechargeAwardListArray != null) {
            rechargeAwardList = new ArrayList<>();
            for (int i = 0; i < rechargeAwardListArray.length(); i++) {
                JSONObject item = rechargeAwardListArray.optJSONObject(i);
                if (item != null) {
                    rechargeAwardList.add(new EquityAwardItemInfo().parseJSON(item));
                }
            }
        }
        return this;
    }
}
