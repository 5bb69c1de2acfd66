package com.tormedex.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the app-status report: only the public status.
 */
public class AppStatusBean extends PublicBean<AppStatusBean> {

    /** Reads "pub" and the fields of "pri". */
    @Override
    public AppStatusBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
    }

    /** Parses a whole answer; a blank one gives a bean whose isSuccess() is false. */
    public static AppStatusBean parse(String resp) throws JSONException {
        AppStatusBean bean = new AppStatusBean();
        if (resp == null || resp.trim().isEmpty()) {
            return bean;
        }
        return bean.parseJSON(new JSONObject(resp));
    }
}
