/*
 * Parses the chapter-end answer into three optional parts, building each bean only when pri holds
 * an object under its key.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of call 371 (the reader's chapter-end cell): pri = {"cellActivity": CellActivityBean,
 * "cellRecharge": CellRechargeBean, "chapterAward": ChapterAwardVo}; at most one cell is set.
 */
public class CellRechargeInfo extends PublicBean<CellRechargeInfo> {
    public CellActivityBean cellActivity;
    public CellRechargeBean cellRecharge;
    public ChapterAwardVo chapterAward;

    @Override
    public void parsePri(JSONObject pri) {
        JSONObject cellActivityJson = pri.optJSONObject("cellActivity");
        // Each of the three blocks runs on its own, so any subset of the fields may end up set; an
        // absent or non-object value leaves that field null, and callers find which part arrived
        // by null checks.
        if (cellActivityJson != null) {
            cellActivity = new CellActivityBean().parseJSON(cellActivityJson);
        }
        JSONObject cellRechargeJson = pri.optJSONObject("cellRecharge");
        if (cellRechargeJson != null) {
            cellRecharge = new CellRechargeBean().parseJSON(cellRechargeJson);
        }
        JSONObject chapterAwardJson = pri.optJSONObject("chapterAward");
        if (chapterAwardJson != null) {
            chapterAward = new ChapterAwardVo().parseJSON(chapterAwardJson);
        }
    }
}
