package com.tormedex.database.bean;

/**
 * A named value the app keeps in its database (table "dz_params", one row per key), such as
 * "params_plugin_tts": the installed read-aloud plugin as JSON.
 */
public class DzParams {
    public String paramKey;
    public String paramValue;

    /** The installed read-aloud plugin this row holds, or null when its JSON does not read. */
    public com.tormedex.bean.PluginTts convertToPluginTts() {
        try {
            return new com.tormedex.bean.PluginTts().parseJSON(new org.json.JSONObject(paramValue));
        } catch (Exception e) {
            return null;
        }
    }
}
