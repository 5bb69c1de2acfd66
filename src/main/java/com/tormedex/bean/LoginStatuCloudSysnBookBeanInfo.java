package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the cloud-shelf sync after login: pri = {"bookList": ["bookId", ...]}.
 */
public class LoginStatuCloudSysnBookBeanInfo extends PublicBean<LoginStatuCloudSysnBookBeanInfo> {
    public List<String> bookList;

    @Override
    public void parsePri(JSONObject pri) {
        bookList = JsonUtils.strings(pri.optJSONArray("bookList"));
    }
}
