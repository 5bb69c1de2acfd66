package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the app-market review task, read with Gson: pri = {"status": 0 in review, 1 to
 * upload, 2 passed, 3 refused once, 4 refused, "tip", "tip1", "tip2", "tip3", "data": Data}.
 */
public class CommonMartInfoBean implements Serializable {
    public int status;
    public String tip = "";
    public String tip1 = "";
    public String tip2 = "";
    public String tip3 = "";
    public Data data;

    /** Reads the answer's "pri" with Gson; an answer without it gives an empty bean. */
    public CommonMartInfoBean gsonAutoParse(String resp) throws JSONException {
        return PublicBean.gsonParsePri(resp, CommonMartInfoBean.class);
    }

    /**
     * Why the review was refused: refuse "4" means remark holds the text, else refuseDec.
     */
    public static class Data implements Serializable {
        public String refuse = "";
        public String remark = "";
        public String refuseDec = "";

        /** Reads the fields from json; null leaves the defaults. */
        public Data parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            refuse = json.optString("refuse", "");
            remark = json.optString("remark", "");
            refuseDec = json.optString("refuseDec", "");
            return this;
        }
    }
}
