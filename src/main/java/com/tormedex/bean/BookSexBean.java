package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the reading-sex call: pri = {"sex": 1 male | 2 female}.
 */
public class BookSexBean extends PublicBean<BookSexBean> {
    public int sex;

    @Override
    public void parsePri(JSONObject pri) {
        sex = pri.optInt("sex", 0);
    }

    public boolean isValid() {
        return sex == 1 || sex == 2;
    }
}
