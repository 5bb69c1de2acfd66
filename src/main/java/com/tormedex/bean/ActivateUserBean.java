package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the activation check: pri = {"isActiveUser": true|false}.
 */
public class ActivateUserBean extends PublicBean<ActivateUserBean> {
    public boolean isActiveUser;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ActivateUserBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        isActiveUser = pri.optBoolean("isActiveUser", false);
    }
}
