package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Config 1001: channel; ocpc_loading 1 turns OCPC loading on.
 */
public class ChannelBeanInfo implements Serializable {
    public int ocpc_loading;

    /** Reads the fields from json; null leaves the defaults. */
    public ChannelBeanInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        ocpc_loading = json.optInt("ocpc_loading", 0);
        return this;
    }
}
