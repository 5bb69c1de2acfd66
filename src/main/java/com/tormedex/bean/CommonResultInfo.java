package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of a generic call; the message shown is pub.msg.
 */
public class CommonResultInfo extends PublicBean<CommonResultInfo> {

    @Override
    public void parsePri(JSONObject pri) {
    }
}
