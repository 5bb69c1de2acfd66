/*
 * Holds one pay way read from JSON together with the products it offers, each priList entry parsed
 * through GoodsItem.parseJSON. isChecked and isLastPayType are page state, changed only through
 * their setters.
 */
package com.tormedex.functions.rights.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * One pay way of a rights page, with the products it can pay for.
 */
public class PayItem implements Serializable {
    public String id = "";
    public String name = "";
    public String type = "";
    public String icon = "";
    public String rightsType = "";
    public String typeTips = "";
    public List<GoodsItem> priList;
    /**
     * Not read from JSON; a freshly parsed item starts unchecked.
     */
    public boolean isChecked;
    public boolean isLastPayType;

    /** Reads the fields from json; null leaves the defaults. */
    public PayItem parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        name = json.optString("name", "");
        type = json.optString("type", "");
        icon = json.optString("icon", "");
        rightsType = json.optString("rightsType", "");
        typeTips = json.optString("typeTips", "");
        // Reassigned on every parse, so calling parseJSON again discards the earlier product list.
        priList = JsonUtils.objects(json.optJSONArray("priList"), item -> new GoodsItem().parseJSON(item));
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

    public String getRightsType() {
        return rightsType;
    }

    public void setRightsType(String rightsType) {
        this.rightsType = rightsType;
    }

    public String getTypeTips() {
        return typeTips;
    }

    public List<GoodsItem> getPriList() {
        // Returns the field itself, so a change to the list is seen by every holder of this
        // PayItem.
        return priList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isLastPayType() {
        return isLastPayType;
    }

    public void setLastPayType(boolean last) {
        isLastPayType = last;
    }
}
