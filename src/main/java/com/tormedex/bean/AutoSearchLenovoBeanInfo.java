package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of call 369 (search suggestions): pri = {"words": ["..."]}.
 */
public class AutoSearchLenovoBeanInfo extends PublicBean<AutoSearchLenovoBeanInfo> {
    public List<String> words;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public AutoSearchLenovoBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray wordsArray = pri.optJSONArray("words");
        if (wordsArray != null) {
            words = new ArrayList<>();
            for (int i = 0; i < wordsArray.length(); i++) {
                words.add(wordsArray.optString(i));
            }
        }
    }

    public boolean isExistData() {
        return words != null && !words.isEmpty();
    }
}
