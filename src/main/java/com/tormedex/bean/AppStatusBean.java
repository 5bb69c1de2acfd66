package com.tormedex.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the app-status report: only the public status.
 */
public class AppStatusBean extends PublicBean<AppStatusBean> {

    @Override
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
