/*
 * The words array of pri becomes a list of strings.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of call 369 (search suggestions): pri = {"words": ["..."]}.
 */
public class AutoSearchLenovoBeanInfo extends PublicBean<AutoSearchLenovoBeanInfo> {
    public List<String> words;

    @Override
    public void parsePri(JSONObject pri) {
        words = JsonUtils.strings(pri.optJSONArray("words"));
    }

    public boolean isExistData() {
        // False both when the list is null and when it is empty.
        return words != null && !words.isEmpty();
    }
}
