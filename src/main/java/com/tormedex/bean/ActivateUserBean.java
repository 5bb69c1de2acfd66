package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the activation check: pri = {"isActiveUser": true|false}.
 */
public class ActivateUserBean extends PublicBean<ActivateUserBean> {
    public boolean isActiveUser;

    @Override
    public void parsePri(JSONObject pri) {
        isActiveUser = pri.optBoolean("isActiveUser", false);
    }
}
