/*
 * Reads the switch config from a JSON object into public fields. showdetail is read as an int, and
 * the contact and reader-tip values are read as strings; each falls back to 0 or "" when its key
 * is missing. A null object leaves the defaults and returns the same instance so the call can be
 * chained.
 */
package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1000: switches.
 */
public class SwitchBeanInfo implements Serializable {
    /**
     * showdetail is read with optInt, so a value that is not a number also ends up 0.
     */
    public int showdetail;
    public String contact_phoneqz = "";
    public String contact_phone = "";
    public String auto_order_chapter = "";
    public String reader_vip_book_tip = "";
    public String reader_no_vip_book_tip = "";
    public String reader_svip_book_tip = "";

    /** Reads the fields from json; null leaves the defaults. */
    public SwitchBeanInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        showdetail = json.optInt("showdetail", 0);
        contact_phoneqz = json.optString("contact_phoneqz", "");
        contact_phone = json.optString("contact_phone", "");
        auto_order_chapter = json.optString("auto_order_chapter", "");
        reader_vip_book_tip = json.optString("reader_vip_book_tip", "");
        reader_no_vip_book_tip = json.optString("reader_no_vip_book_tip", "");
        reader_svip_book_tip = json.optString("reader_svip_book_tip", "");
        return this;
    }

    public String getReader_vip_book_tip() {
        return reader_vip_book_tip;
    }

    public String getReader_no_vip_book_tip() {
        return reader_no_vip_book_tip;
    }

    public String getReader_svip_book_tip() {
        return reader_svip_book_tip;
    }
}
