package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the cloud-shelf sync after login: pri = {"bookList": ["bookId", ...]}.
 */
public class LoginStatuCloudSysnBookBeanInfo extends PublicBean<LoginStatuCloudSysnBookBeanInfo> {
    public List<String> bookList;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public LoginStatuCloudSysnBookBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray bookListArray = pri.optJSONArray("bookList");
        if (bookListArray != null) {
            bookList = new ArrayList<>();
            for (int i = 0; i < bookListArray.length(); i++) {
                bookList.add(bookListArray.optString(i));
            }
        }
    }
}
