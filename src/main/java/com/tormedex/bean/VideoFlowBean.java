package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the video flow page: pri = {"list": [VideoItem], "hasMore": 1|0}.
 */
public class VideoFlowBean extends PublicBean<VideoFlowBean> {
    public List<VideoItem> list;
    public int hasMore;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public VideoFlowBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray listArray = pri.optJSONArray("list");
        if (listArray != null) {
            list = new ArrayList<>();
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject item = listArray.optJSONObject(i);
                if (item != null) {
                    list.add(new VideoItem().parseJSON(item));
                }
            }
        }
        hasMore = pri.optInt("hasMore", 0);
    }

    public boolean isContailData() {
        return list != null && !list.isEmpty();
    }

    /**
     * One video of the flow.
     */
    public static class VideoItem implements Serializable {
        public String id = "";
        public String title = "";
        public String videoUrl = "";
        public String coverUrl = "";
        public String bookId = "";
        public String bookName = "";

        /** Reads the fields from json; null leaves the defaults. */
        public VideoItem parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            title = json.optString("title", "");
            videoUrl = json.optString("videoUrl", "");
            coverUrl = json.optString("coverUrl", "");
            bookId = json.optString("bookId", "");
            bookName = json.optString("bookName", "");
            return this;
        }
    }
}
