package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the audio part list: pri = {"partList": [AudioPart]}.
 */
public class AudioPartListInfo extends PublicBean<AudioPartListInfo> {
    public List<AudioPart> partList;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public AudioPartListInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray partListArray = pri.optJSONArray("partList");
        if (partListArray != null) {
            partList = new ArrayList<>();
            for (int i = 0; i < partListArray.length(); i++) {
                JSONObject item = partListArray.optJSONObject(i);
                if (item != null) {
                    partList.add(new AudioPart().parseJSON(item));
                }
            }
        }
    }

    /**
     * One part of an audio book.
     */
    public static class AudioPart implements Serializable {
        public String pid = "";
        public String name = "";
        public int price;
        public boolean isPaid;

        /** Reads the fields from json; null leaves the defaults. */
        public AudioPart parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            pid = json.optString("pid", "");
            name = json.optString("name", "");
            price = json.optInt("price", 0);
            isPaid = json.optBoolean("isPaid", false);
            return this;
        }
    }
}
