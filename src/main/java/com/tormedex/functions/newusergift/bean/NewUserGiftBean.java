package com.tormedex.functions.newusergift.bean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the new-user gift: pri = {"title", "gifts": [GiftItem], "received": 1|0}.
 */
public class NewUserGiftBean extends PublicBean<NewUserGiftBean> {
    public String title = "";
    public int received;
    public List<GiftItem> gifts;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public NewUserGiftBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        title = pri.optString("title", "");
        received = pri.optInt("received", 0);
        JSONArray giftsArray = pri.optJSONArray("gifts");
        if (giftsArray != null) {
            gifts = new ArrayList<>();
            for (int i = 0; i < giftsArray.length(); i++) {
                JSONObject item = giftsArray.optJSONObject(i);
                if (item != null) {
                    gifts.add(new GiftItem().parseJSON(item));
                }
            }
        }
    }

    /**
     * One gift.
     */
    public static class GiftItem implements Serializable {
        public String type = "";
        public String title = "";
        public String amount = "";

        /** Reads the fields from json; null leaves the defaults. */
        public GiftItem parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            type = json.optString("type", "");
            title = json.optString("title", "");
            amount = json.optString("amount", "");
            return this;
        }
    }
}
