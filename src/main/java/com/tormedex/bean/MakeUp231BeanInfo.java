/*
 * Holds the combined answer of call 231 by splitting its pri object into nine sub-beans, one for
 * each key. PublicBean.parseJSON reads pub first and hands pri to parsePri only when pri is
 * present. Each key that holds a JSON object is parsed into a fresh bean. A key that is missing or
 * not an object leaves its field untouched, which is null on a new instance, so readers must
 * null-check every field.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of call 231 (combined call): pri = {"shelfNotification": ShelfNotificationBean,
 * "readRecordTop": CellRechargeBean}; the shelf's sync also reads "bookUpdate", "shelfOperation",
 * "topOperation", "shelfActivity", "recBook", "mainTips" and "cellRecharge". The last good answer
 * is kept in prefs "231_data".
 */
public class MakeUp231BeanInfo extends PublicBean<MakeUp231BeanInfo> {
    public ShelfNotificationBean shelfNotificationBean;
    /**
     * This field uses the same CellRechargeBean type as cellRechargeBean but reads the
     * "readRecordTop" key, so the two fields hold different blocks of the answer.
     */
    public CellRechargeBean readRecordTopBean;
    public ShelfBookUpdateBean bookUpdateBean;
    public BookShelfOperation shelfOperation;
    public BookShelfTopOperation topOperation;
    public BookShelfActivityBean shelfActivityBean;
    public ShelfRecBookBean recBookBean;
    public MainTipsBean mainTipsBean;
    public CellRechargeBean cellRechargeBean;

    /**
     * optJSONObject returns null for a missing key or a non-object value, so a malformed block
     * skips its field instead of throwing and the other blocks are still read.
     */
    @Override
    public void parsePri(JSONObject pri) {
        JSONObject shelfNotificationBeanJson = pri.optJSONObject("shelfNotification");
        if (shelfNotificationBeanJson != null) {
            shelfNotificationBean = new ShelfNotificationBean().parseJSON(shelfNotificationBeanJson);
        }
        JSONObject readRecordTopBeanJson = pri.optJSONObject("readRecordTop");
        if (readRecordTopBeanJson != null) {
            readRecordTopBean = new CellRechargeBean().parseJSON(readRecordTopBeanJson);
        }
        if (pri.optJSONObject("bookUpdate") != null) {
            bookUpdateBean = new ShelfBookUpdateBean().parseJSON(pri.optJSONObject("bookUpdate"));
        }
        if (pri.optJSONObject("shelfOperation") != null) {
            shelfOperation = new BookShelfOperation().parseJSON(pri.optJSONObject("shelfOperation"));
        }
        if (pri.optJSONObject("topOperation") != null) {
            topOperation = new BookShelfTopOperation().parseJSON(pri.optJSONObject("topOperation"));
        }
        if (pri.optJSONObject("shelfActivity") != null) {
            shelfActivityBean = new BookShelfActivityBean().parseJSON(pri.optJSONObject("shelfActivity"));
        }
        if (pri.optJSONObject("recBook") != null) {
            recBookBean = new ShelfRecBookBean().parseJSON(pri.optJSONObject("recBook"));
        }
        if (pri.optJSONObject("mainTips") != null) {
            mainTipsBean = new MainTipsBean().parseJSON(pri.optJSONObject("mainTips"));
        }
        if (pri.optJSONObject("cellRecharge") != null) {
            cellRechargeBean = new CellRechargeBean().parseJSON(pri.optJSONObject("cellRecharge"));
        }
    }
}
