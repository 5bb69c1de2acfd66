package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1003: the personal page's sign-in entry; isShow "0" hides it.
 */
public class PersonalSignConfigInfo implements Serializable {
    public String isShow = "";
    public String title = "";
    public String url = "";

    /** Reads the fields from json; null leaves the defaults. */
    public PersonalSignConfigInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        isShow = json.optString("isShow", "");
        title = json.optString("title", "");
        url = json.optString("url", "");
        return this;
    }
}
