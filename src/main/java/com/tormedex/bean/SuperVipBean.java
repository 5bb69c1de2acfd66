/*
 * Models the super-VIP page. parseJSON reads the image and rule strings and builds one
 * SuperPayWayBean per vipList element; each of those parses its own SuperMoneyBean options. The
 * getters return the parsed fields as stored.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * The super-VIP page: picture, rules and pay ways.
 */
public class SuperVipBean implements Serializable {
    public String superVipImg = "";
    public String superVipRule = "";
    /**
     * Stays null when parseJSON received null or was never called, so callers should check it
     * before iterating.
     */
    public List<SuperPayWayBean> vipList;

    /** Reads the fields from json; null leaves the defaults. */
    public SuperVipBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        superVipImg = json.optString("superVipImg", "");
        superVipRule = json.optString("superVipRule", "");
        vipList = JsonUtils.objects(json.optJSONArray("vipList"), item -> new SuperPayWayBean().parseJSON(item));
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
