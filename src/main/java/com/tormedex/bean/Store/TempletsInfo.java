package com.tormedex.bean.Store;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of calls 258/259 (store page): pri = {"section": [TempletInfo], "channels": [SubTempletInfo], "nextPage"}.
 */
public class TempletsInfo extends PublicBean<TempletsInfo> {
    public List<TempletInfo> section;
    public List<SubTempletInfo> channels;
    public String nextPage = "";

    /** Reads "pub" and the fields of "pri". */
    @Override
    public TempletsInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray sectionArray = pri.optJSONArray("section");
        if (sectionArray != null) {
            section = new ArrayList<>();
            for (int i = 0; i < sectionArray.length(); i++) {
                JSONObject item = sectionArray.optJSONObject(i);
                if (item != null) {
                    section.add(new TempletInfo().parseJSON(item));
                }
            }
        }
        JSONArray channelsArray = pri.optJSONArray("channels");
        if (channelsArray != null) {
            channels = new ArrayList<>();
            for (int i = 0; i < channelsArray.length(); i++) {
                JSONObject item = channelsArray.optJSONObject(i);
                if (item != null) {
                    channels.add(new SubTempletInfo().parseJSON(item));
                }
            }
        }
        nextPage = pri.optString("nextPage", "");
    }

    public List<TempletInfo> getSection() {
        return section;
    }

    public boolean isContainTemplet() {
        return section != null && !section.isEmpty();
    }

    public boolean isContainChannel() {
        return channels != null && !channels.isEmpty();
    }
}
