/*
 * Holds the plugin list answer, whose only field is the read-aloud plugin; ttsPlugin stays null
 * unless pri carries a "ttsPlugin" object.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of the plugin list: pri = {"ttsPlugin": PluginTts}.
 */
public class PluginsBean extends PublicBean<PluginsBean> {
    public PluginTts ttsPlugin;

    @Override
    public void parsePri(JSONObject pri) {
        JSONObject ttsPluginJson = pri.optJSONObject("ttsPlugin");
        if (ttsPluginJson != null) {
            ttsPlugin = new PluginTts().parseJSON(ttsPluginJson);
        }
    }
}
