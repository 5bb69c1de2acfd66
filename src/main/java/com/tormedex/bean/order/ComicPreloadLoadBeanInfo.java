/*
 * Reads the comic preload answer's pri object into a preload count and a chapter list, each
 * chapter parsed by ComicPayOrderChapterBeanInfo.parseJSON.
 */
package com.tormedex.bean.order;

import com.dzorder.netbean.ComicPayOrderChapterBeanInfo;
import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of call 274 (comic preload): pri = {"preloadNum", "chapterInfos": [ComicPayOrderChapterBeanInfo]}.
 */
public class ComicPreloadLoadBeanInfo extends PublicBean<ComicPreloadLoadBeanInfo> {
    public Integer preloadNum = 0;
    public ArrayList<ComicPayOrderChapterBeanInfo> chapterInfos;

    @Override
    public void parsePri(JSONObject pri) {
        // preloadNum is overwritten only when the key is present, so otherwise it keeps its
        // earlier value.
        if (pri.has("preloadNum")) {
            preloadNum = pri.optInt("preloadNum");
        }
        chapterInfos = JsonUtils.objects(pri.optJSONArray("chapterInfos"), item -> new ComicPayOrderChapterBeanInfo().parseJSON(item));
    }
}
