/*
 * Parses the per-chapter answer into an optional recharge cell and a list of recommended books.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the per-chapter business call: pri = {"cellRecharge": CellRechargeBean, "recommendBooks": [BookSimpleBean]}.
 */
public class ChapterBusinessInfo extends PublicBean<ChapterBusinessInfo> {
    public CellRechargeBean cellRecharge;
    public List<BookSimpleBean> recommendBooks;

    @Override
    public void parsePri(JSONObject pri) {
        JSONObject cellRechargeJson = pri.optJSONObject("cellRecharge");
        // The cell is built only when "cellRecharge" holds an object; otherwise cellRecharge stays
        // null.
        if (cellRechargeJson != null) {
            cellRecharge = new CellRechargeBean().parseJSON(cellRechargeJson);
        }
        // Each array element becomes a BookSimpleBean through its own parseJSON.
        recommendBooks = JsonUtils.objects(pri.optJSONArray("recommendBooks"), item -> new BookSimpleBean().parseJSON(item));
    }
}
