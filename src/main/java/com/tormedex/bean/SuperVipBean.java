package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The super-VIP page: picture, rules and pay ways.
 */
public class SuperVipBean implements Serializable {
    public String superVipImg = "";
    public String superVipRule = "";
    public List<SuperPayWayBean> vipList;

    /** Reads the fields from json; null leaves the defaults. */
    public SuperVipBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        superVipImg = json.optString("superVipImg", "");
        superVipRule = json.optString("superVipRule", "");
        JSONArray vipListArray = json.optJSONArray("vipList");
        if (vipListArray != null) {
            vipList = new ArrayList<>();
            for (int i = 0; i < vipListArray.length(); i++) {
                JSONObject item = vipListArray.optJSONObject(i);
                if (item != null) {
                    vipList.add(new SuperPayWayBean().parseJSON(item));
                }
            }
        }
        return this;
    }

    public String getSuperVipImg() {
        return superVipImg;
    }

    public String getSuperVipRule() {
        return superVipRule;
    }

    public List<SuperPayWayBean> getVipList() {
        return vipList;
    }
}
