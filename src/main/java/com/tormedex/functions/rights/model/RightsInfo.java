/*
 * Parses one rights page with its pay ways, protocol links and rights, and serves them through the
 * RightsContract getters. Each payItems entry goes through PayItem.parseJSON, which in turn parses
 * that pay way's products.
 */
package com.tormedex.functions.rights.model;

import rights.RightsContract;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * One rights page (super VIP, discount card, ad-free card): pay ways, protocol and rights.
 */
public class RightsInfo implements Serializable, RightsContract {
    public String rightsType = "";
    public String protocolName = "";
    public String protocolAddress = "";
    public String autoKfAddress = "";
    public String hidePayMethod = "";
    public List<PayItem> payItems;
    public RightsBean rightsBean;

    /** Reads the fields from json; null leaves the defaults. */
    public RightsInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        rightsType = json.optString("rightsType", "");
        protocolName = json.optString("protocolName", "");
        protocolAddress = json.optString("protocolAddress", "");
        autoKfAddress = json.optString("autoKfAddress", "");
        hidePayMethod = json.optString("hidePayMethod", "");
        // Unlike rightsBean, this list is reassigned on every call.
        payItems = JsonUtils.objects(json.optJSONArray("payItems"), item -> new PayItem().parseJSON(item));
        // rightsBean is parsed only when the object is present; otherwise the field keeps its
        // earlier value (null on a new instance), so getRightsBean can return null.
        JSONObject rightsBeanJson = json.optJSONObject("rightsBean");
        if (rightsBeanJson != null) {
            rightsBean = new RightsBean().parseJSON(rightsBeanJson);
        }
        return this;
    }

    @Override
    public List<PayItem> getPayItems() {
        return payItems;
    }

    @Override
    public String getProtocolName() {
        return protocolName;
    }

    @Override
    public String getProtocolAddress() {
        return protocolAddress;
    }

    @Override
    public String getAutoKfAddress() {
        return autoKfAddress;
    }

    @Override
    public String getHidePayMethod() {
        return hidePayMethod;
    }

    @Override
    public RightsBean getRightsBean() {
        return rightsBean;
    }

    @Override
    public String getRightsType() {
        return rightsType;
    }

    /**
     * Overwrites the parsed type; a later parseJSON on the same object sets it again from the
     * JSON.
     */
    public void setRightsType(String rightsType) {
        this.rightsType = rightsType;
    }
}
