/*
 * Holds a store page answer. parsePri turns the "section" array into TempletInfo objects and the
 * "channels" array into SubTempletInfo objects, and keeps nextPage as sent. The two isContain
 * checks report whether either list has entries.
 */
package com.tormedex.bean.Store;

import com.tormedex.bean.PublicBean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of calls 258/259 (store page): pri = {"section": [TempletInfo], "channels": [SubTempletInfo], "nextPage"}.
 */
public class TempletsInfo extends PublicBean<TempletsInfo> {
    public List<TempletInfo> section;
    public List<SubTempletInfo> channels;
    public String nextPage = "";

    @Override
    public void parsePri(JSONObject pri) {
        section = JsonUtils.objects(pri.optJSONArray("section"), item -> new TempletInfo().parseJSON(item));
        channels = JsonUtils.objects(pri.optJSONArray("channels"), item -> new SubTempletInfo().parseJSON(item));
        nextPage = pri.optString("nextPage", "");
    }

    public List<TempletInfo> getSection() {
        return section;
    }

    /**
     * Treats a null list and an empty one alike, so callers can skip the section layout without
     * their own null check.
     */
    public boolean isContainTemplet() {
        return section != null && !section.isEmpty();
    }

    public boolean isContainChannel() {
        return channels != null && !channels.isEmpty();
    }
}
