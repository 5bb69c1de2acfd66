package com.tormedex.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Answer of call 230 (combined start-up call, one block per f-code): pri = {"buildInfo":
 * BuildInfoBeanInfo (f0), "inviteResult": InviteResultBean (f0)}.
 */
public class MakeUp230BeanInfo extends PublicBean<MakeUp230BeanInfo> {
    public BuildInfoBeanInfo buildInfoBeanInfo;
    public InviteResultBean inviteResultBean;

    @Override
    public void parsePri(JSONObject pri) {
        JSONObject buildInfoBeanInfoJson = pri.optJSONObject("buildInfo");
        if (buildInfoBeanInfoJson != null) {
            buildInfoBeanInfo = new BuildInfoBeanInfo().parseJSON(buildInfoBeanInfoJson);
        }
        JSONObject inviteResultBeanJson = pri.optJSONObject("inviteResult");
        if (inviteResultBeanJson != null) {
            inviteResultBean = new InviteResultBean().parseJSON(inviteResultBeanJson);
        }
    }

    /**
     * The built-in shelf books (f0): buildJson is the JSON text of {"boys": [..], "girls": [..],
     * "default": [BookInfoResBean]}.
     */
    public static class BuildInfoBeanInfo implements Serializable {
        public String buildJson = "";

        /** Reads the fields from json; null leaves the defaults. */
        public BuildInfoBeanInfo parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            buildJson = json.optString("buildJson", "");
            return this;
        }

        public boolean isDefaultJsonNoNull() {
            return !TextUtils.isEmpty(buildJson);
        }
    }

    /**
     * The invite code's result (f0).
     */
    public static class InviteResultBean implements Serializable {
        public String inviteResult = "";

        /** Reads the fields from json; null leaves the defaults. */
        public InviteResultBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            inviteResult = json.optString("inviteResult", "");
            return this;
        }
    }
}
