package com.tormedex.database.bean;

/**
 * A named value the app keeps in its database (table "dz_params", one row per key), such as
 * "params_plugin_tts": the installed read-aloud plugin as JSON.
 */
public class DzParams {
    public String paramKey;
    public String paramValue;
}
