package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the per-chapter business call: pri = {"cellRecharge": CellRechargeBean, "recommendBooks": [BookSimpleBean]}.
 */
public class ChapterBusinessInfo extends PublicBean<ChapterBusinessInfo> {
    public CellRechargeBean cellRecharge;
    public List<BookSimpleBean> recommendBooks;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ChapterBusinessInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONObject cellRechargeJson = pri.optJSONObject("cellRecharge");
        if (cellRechargeJson != null) {
            cellRecharge = new CellRechargeBean().parseJSON(cellRechargeJson);
        }
        JSONArray recommendBooksArray = pri.optJSONArray("recommendBooks");
        if (recommendBooksArray != null) {
            recommendBooks = new ArrayList<>();
            for (int i = 0; i < recommendBooksArray.length(); i++) {
                JSONObject item = recommendBooksArray.optJSONObject(i);
                if (item != null) {
                    recommendBooks.add(new BookSimpleBean().parseJSON(item));
                }
            }
        }
    }
}
