/*
 * Holds one page of the video flow. parsePri builds a VideoItem for each element of "list" and
 * reads hasMore, and isContailData reports whether any video arrived. VideoItem copies its six
 * string fields with "" defaults.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the video flow page: pri = {"list": [VideoItem], "hasMore": 1|0}.
 */
public class VideoFlowBean extends PublicBean<VideoFlowBean> {
    public List<VideoItem> list;
    /**
     * Kept as a raw int; it is 0 when the key is absent, so a missing flag reads the same as no
     * further page.
     */
    public int hasMore;

    @Override
    public void parsePri(JSONObject pri) {
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new VideoItem().parseJSON(item));
        hasMore = pri.optInt("hasMore", 0);
    }

    /**
     * Gives false for both a null list and an empty one.
     */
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
            // A null element returns this unchanged, so the item keeps all six empty strings.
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
