package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the special pay offer: pri = {"id", "title", "price", "url"}.
 */
public class SpecialPayBean extends PublicBean<SpecialPayBean> {
    public String id = "";
    public String title = "";
    public String price = "";
    public String url = "";

    @Override
    public void parsePri(JSONObject pri) {
        id = pri.optString("id", "");
        title = pri.optString("title", "");
        price = pri.optString("price", "");
        url = pri.optString("url", "");
    }
}
