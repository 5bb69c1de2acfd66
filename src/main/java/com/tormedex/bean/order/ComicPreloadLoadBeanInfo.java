package com.tormedex.bean.order;

import com.dzorder.netbean.ComicPayOrderChapterBeanInfo;
import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of call 274 (comic preload): pri = {"preloadNum", "chapterInfos": [ComicPayOrderChapterBeanInfo]}.
 */
public class ComicPreloadLoadBeanInfo extends PublicBean<ComicPreloadLoadBeanInfo> {
    public Integer preloadNum = 0;
    public ArrayList<ComicPayOrderChapterBeanInfo> chapterInfos;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ComicPreloadLoadBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        if (pri.has("preloadNum")) {
            preloadNum = pri.optInt("preloadNum");
        }
        JSONArray chapterInfosArray = pri.optJSONArray("chapterInfos");
        if (chapterInfosArray != null) {
            chapterInfos = new ArrayList<>();
            for (int i = 0; i < chapterInfosArray.length(); i++) {
                JSONObject item = chapterInfosArray.optJSONObject(i);
                if (item != null) {
                    chapterInfos.add(new ComicPayOrderChapterBeanInfo().parseJSON(item));
                }
            }
        }
    }
}
