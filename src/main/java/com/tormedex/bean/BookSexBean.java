package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the reading-sex call: pri = {"sex": 1 male | 2 female}.
 */
public class BookSexBean extends PublicBean<BookSexBean> {
    public int sex;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public BookSexBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        sex = pri.optInt("sex", 0);
    }

    public boolean isValid() {
        return sex == 1 || sex == 2;
    }
}
