/*
 * parsePri copies the plain values of a comic order answer's pri object. It turns orderPage into
 * the nested ComicOrderPageBean and each chapterInfos entry into a ComicPayOrderChapterBeanInfo.
 */
package com.dzorder.netbean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of a comic chapter order / load: pri = {"preloadNum", "payDexUrl", "payDexTime",
 * "orderPage": ComicOrderPageBean, "chapterInfos": [ComicPayOrderChapterBeanInfo]}.
 */
public class ComicPayOrderBeanInfo extends PublicBean<ComicPayOrderBeanInfo> {
    public int preloadNum;
    public String payDexUrl = "";
    public String payDexTime = "";
    public ComicOrderPageBean orderPage;
    public ArrayList<ComicPayOrderChapterBeanInfo> chapterInfos;

    @Override
    public void parsePri(JSONObject pri) {
        // Missing keys fall back to 0 and empty strings, so later reads need no null checks on
        // these fields.
        preloadNum = pri.optInt("preloadNum", 0);
        payDexUrl = pri.optString("payDexUrl", "");
        payDexTime = pri.optString("payDexTime", "");
        JSONObject orderPageJson = pri.optJSONObject("orderPage");
        // orderPage stays null when the answer has no orderPage object, so callers must check it.
        if (orderPageJson != null) {
            orderPage = new ComicOrderPageBean().parseJSON(orderPageJson);
        }
        // Each array element is parsed into a fresh chapter bean.
        chapterInfos = JsonUtils.objects(pri.optJSONArray("chapterInfos"), item -> new ComicPayOrderChapterBeanInfo().parseJSON(item));
    }

    /**
     * The comic order page: price and balances (remain/vouchers -1: not sent).
     */
    public static class ComicOrderPageBean implements Serializable {
        public String price = "";
        public String priceUnit = "";
        public int remain = -1;
        public String rUnit = "";
        public int vouchers = -1;
        public String vUnit = "";

        /** Reads the fields from json; null leaves the defaults. */
        public ComicOrderPageBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            // Missing price fields read as empty strings, while remain and vouchers read as -1, so
            // a missing balance differs from a zero one.
            price = json.optString("price", "");
            priceUnit = json.optString("priceUnit", "");
            remain = json.optInt("remain", -1);
            rUnit = json.optString("rUnit", "");
            vouchers = json.optInt("vouchers", -1);
            vUnit = json.optString("vUnit", "");
            return this;
        }
    }
}
