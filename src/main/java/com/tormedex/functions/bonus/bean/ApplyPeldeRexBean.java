package com.tormedex.functions.bonus.bean;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * Answer of applying for a red envelope: pri = {"enroll_status": 2 applied and waiting for the
 * draw (1 once drawn), "tips"}.
 */
public class ApplyPeldeRexBean extends PublicBean<ApplyPeldeRexBean> {
    public int enroll_status;
    public String tips = "";

    @Override
    public void parsePri(JSONObject pri) {
        enroll_status = pri.optInt("enroll_status", 0);
        tips = pri.optString("tips", "");
    }
}
