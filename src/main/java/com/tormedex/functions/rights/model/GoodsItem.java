/*
 * Holds one purchasable rights option read from JSON, plus isChecked and isLastGoodsItem, which
 * are never read from JSON and change only through their setters. isVip, isSuperVip, isSqk and
 * isMgk compare rightsType against fixed codes, and isVipZdkf looks at is_auto_pay alone.
 */
package com.tormedex.functions.rights.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One rights product (a VIP or card price option). rightsType: "vip", "svip", "sqk" (discount
 * card), "mgk" (ad-free card); is_auto_pay 1: auto renew.
 */
public class GoodsItem implements Serializable {
    public String id = "";
    public String name = "";
    public String type = "";
    public String rightsType = "";
    /**
     * Prices and discount stay the strings the server sends; nothing here parses or computes them.
     */
    public String price = "";
    public String price_cur = "";
    public String price_des = "";
    public String originalCost = "";
    public String discount = "";
    public String deadline = "";
    public String extend = "";
    public int is_auto_pay;
    /**
     * Page selection state; parseJSON leaves it untouched, so an item parsed again keeps its old
     * value.
     */
    public boolean isChecked;
    public boolean isLastGoodsItem;

    /** Reads the fields from json; null leaves the defaults. */
    public GoodsItem parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        name = json.optString("name", "");
        type = json.optString("type", "");
        rightsType = json.optString("rightsType", "");
        price = json.optString("price", "");
        price_cur = json.optString("price_cur", "");
        price_des = json.optString("price_des", "");
        originalCost = json.optString("originalCost", "");
        discount = json.optString("discount", "");
        deadline = json.optString("deadline", "");
        extend = json.optString("extend", "");
        // A missing or non-numeric value becomes 0, which isVipZdkf treats as not auto-renewing.
        is_auto_pay = json.optInt("is_auto_pay", 0);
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

    public String getRightsType() {
        return rightsType;
    }

    public void setRightsType(String rightsType) {
        this.rightsType = rightsType;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_cur() {
        return price_cur;
    }

    public String getPrice_des() {
        return price_des;
    }

    public String getDiscount() {
        return discount;
    }

    public String getOriginalCost() {
        return originalCost;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getExtend() {
        return extend;
    }

    public int getIs_auto_pay() {
        return is_auto_pay;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isLastGoodsItem() {
        return isLastGoodsItem;
    }

    public void setLastGoodsItem(boolean last) {
        isLastGoodsItem = last;
    }

    public boolean isVip() {
        // The constant comes first, so a null rightsType (possible only after setRightsType(null))
        // gives false instead of throwing; the match is case-sensitive, so "VIP" is false.
        return "vip".equals(rightsType);
    }

    public boolean isSuperVip() {
        return "svip".equals(rightsType);
    }

    public boolean isSqk() {
        return "sqk".equals(rightsType);
    }

    public boolean isMgk() {
        return "mgk".equals(rightsType);
    }

    /** An auto-renew VIP ("zdkf"). */
    public boolean isVipZdkf() {
        // Depends only on is_auto_pay, so it is true for an item of any rightsType sent with
        // is_auto_pay 1.
        return is_auto_pay == 1;
    }
}
