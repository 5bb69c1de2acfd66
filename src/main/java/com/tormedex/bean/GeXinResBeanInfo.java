package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the push binding: pri = {"clientId", "bindStatus": 1 bound}.
 */
public class GeXinResBeanInfo extends PublicBean<GeXinResBeanInfo> {
    public String clientId = "";
    public int bindStatus;

    @Override
    public void parsePri(JSONObject pri) {
        clientId = pri.optString("clientId", "");
        bindStatus = pri.optInt("bindStatus", 0);
    }
}
