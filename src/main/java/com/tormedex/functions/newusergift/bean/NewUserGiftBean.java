/*
 * Parses the new-user gift answer into a title, a received flag and a list of gifts, each read
 * through GiftItem.parseJSON.
 */
package com.tormedex.functions.newusergift.bean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the new-user gift: pri = {"title", "gifts": [GiftItem], "received": 1|0}.
 */
public class NewUserGiftBean extends PublicBean<NewUserGiftBean> {
    public String title = "";
    public int received;
    public List<GiftItem> gifts;

    @Override
    public void parsePri(JSONObject pri) {
        title = pri.optString("title", "");
        // Stays 0 when the key is missing, the same value as not received.
        received = pri.optInt("received", 0);
        gifts = JsonUtils.objects(pri.optJSONArray("gifts"), item -> new GiftItem().parseJSON(item));
    }

    /**
     * One gift.
     */
    public static class GiftItem implements Serializable {
        /**
         * Kept as the raw string sent; nothing here limits it to known values.
         */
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
