/*
 * Ad list whose parse returns this for any input, null included, and leaves items unchanged.
 */
package com.dz.ad.bean;

import java.util.List;

import org.json.JSONObject;

public class AdList {
    public List<AdItem> items;

    public AdList parse(JSONObject json) {
        if (json != null) {
            json.optJSONObject("pri");
        }
        return this;
    }
}
