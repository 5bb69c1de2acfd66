package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of call 231 (combined call): pri = {"shelfNotification": ShelfNotificationBean,
 * "readRecordTop": CellRechargeBean}. The last good answer is kept in prefs "231_data".
 */
public class MakeUp231BeanInfo extends PublicBean<MakeUp231BeanInfo> {
    public ShelfNotificationBean shelfNotificationBean;
    public CellRechargeBean readRecordTopBean;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public MakeUp231BeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONObject shelfNotificationBeanJson = pri.optJSONObject("shelfNotification");
        if (shelfNotificationBeanJson != null) {
            shelfNotificationBean = new ShelfNotificationBean().parseJSON(shelfNotificationBeanJson);
        }
        JSONObject readRecordTopBeanJson = pri.optJSONObject("readRecordTop");
        if (readRecordTopBeanJson != null) {
            readRecordTopBean = new CellRechargeBean().parseJSON(readRecordTopBeanJson);
        }
    }
}
