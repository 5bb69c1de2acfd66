package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the audio part list: pri = {"partList": [AudioPart]}.
 */
public class AudioPartListInfo extends PublicBean<AudioPartListInfo> {
    public List<AudioPart> partList;

    @Override
    public void parsePri(JSONObject pri) {
        partList = JsonUtils.objects(pri.optJSONArray("partList"), item -> new AudioPart().parseJSON(item));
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
