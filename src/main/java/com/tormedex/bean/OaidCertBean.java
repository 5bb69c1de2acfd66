package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the OAID certificate call: pri = {"cert": PEM text}.
 */
public class OaidCertBean extends PublicBean<OaidCertBean> {
    public String cert = "";

    @Override
    public void parsePri(JSONObject pri) {
        cert = pri.optString("cert", "");
    }
}
