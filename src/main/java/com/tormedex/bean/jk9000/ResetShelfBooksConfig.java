package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1004: reset the shelf's built-in books every dayNum days when isOpen (static: the
 * last config wins).
 */
public class ResetShelfBooksConfig implements Serializable {
    public static boolean isOpen;
    public static long dayNum;

    /** Reads the fields from json; null leaves the defaults. */
    public ResetShelfBooksConfig parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        isOpen = json.optBoolean("isOpen", false);
        dayNum = json.optLong("dayNum", 0);
        return this;
    }
}
