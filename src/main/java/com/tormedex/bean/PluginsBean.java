package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the plugin list: pri = {"ttsPlugin": PluginTts}.
 */
public class PluginsBean extends PublicBean<PluginsBean> {
    public PluginTts ttsPlugin;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public PluginsBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONObject ttsPluginJson = pri.optJSONObject("ttsPlugin");
        if (ttsPluginJson != null) {
            ttsPlugin = new PluginTts().parseJSON(ttsPluginJson);
        }
    }
}
