/*
 * Holds the user rights answer: parsePri turns each element of the "list" array into an
 * EquityAwardItemInfo, and list is the only field.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the user rights: pri = {"list": [EquityAwardItemInfo]}.
 */
public class UserRightsInfo extends PublicBean<UserRightsInfo> {
    public List<EquityAwardItemInfo> list;

    @Override
    public void parsePri(JSONObject pri) {
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new EquityAwardItemInfo().parseJSON(item));
    }
}
