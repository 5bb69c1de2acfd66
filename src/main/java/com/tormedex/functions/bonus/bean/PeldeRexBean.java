package com.tormedex.functions.bonus.bean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the red-envelope activities: pri = {"act_list": [BonusItem]}.
 */
public class PeldeRexBean extends PublicBean<PeldeRexBean> {
    public List<BonusItem> act_list;

    @Override
    public void parsePri(JSONObject pri) {
        act_list = JsonUtils.objects(pri.optJSONArray("act_list"), item -> new BonusItem().parseJSON(item));
    }

    /**
     * One red-envelope activity. act_status 1: not started, 2: running, 3: ended; enroll_status 0:
     * not applied, 2: applied and waiting for the draw, 1: drawn, the bonus can be opened. The
     * *_time fields are seconds and count down on the client: start_remain_time and end_remain_time
     * to the start and end of an activity the user can apply to, count_down_time from applying to
     * the draw.
     */
    public static class BonusItem implements Serializable {
        public String act_id = "";
        public String title = "";
        public String desc = "";
        public String amount = "";
        public int act_status;
        public int enroll_status;
        public long start_remain_time;
        public long end_remain_time;
        public long count_down_time;

        /** Reads the fields from json; null leaves the defaults. */
        public BonusItem parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            act_id = json.optString("act_id", "");
            title = json.optString("title", "");
            desc = json.optString("desc", "");
            amount = json.optString("amount", "");
            act_status = json.optInt("act_status", 0);
            enroll_status = json.optInt("enroll_status", 0);
            start_remain_time = json.optLong("start_remain_time", 0);
            end_remain_time = json.optLong("end_remain_time", 0);
            count_down_time = json.optLong("count_down_time", 0);
            return this;
        }

        /** Not applied yet. */
        public boolean isCanApply() {
            return enroll_status == 0;
        }
    }
}
