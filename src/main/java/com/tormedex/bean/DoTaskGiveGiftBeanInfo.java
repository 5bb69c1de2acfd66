package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of call 223 (a task done, its gift given): pri = {"tips", "award"}. pub.status "16"
 * means the gift was already given.
 */
public class DoTaskGiveGiftBeanInfo extends PublicBean<DoTaskGiveGiftBeanInfo> {
    public String tips = "";
    public String award = "";
    /** The "pub" block of the answer: getStatus() "0" means success. */
    public PublicBean publicBean;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public DoTaskGiveGiftBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        publicBean = new PublicBean<>().parseJSON(json);
        return this;
    }

    @Override
    public void parsePri(JSONObject pri) {
        tips = pri.optString("tips", "");
        award = pri.optString("award", "");
    }
}
