/*
 * Holds the read-aloud plugin check: parsePri builds a PluginTts from the "ttsPlugin" object and a
 * PluginSpeechModel list from the "speechModels" array.
 */
package com.tormedex.bean;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the read-aloud plugin check: pri = {"ttsPlugin": PluginTts, "speechModels": [PluginSpeechModel]}.
 */
public class PluginTtsCheckBean extends PublicBean<PluginTtsCheckBean> {
    public PluginTts ttsPlugin;
    public List<PluginSpeechModel> speechModels;

    @Override
    public void parsePri(JSONObject pri) {
        // ttsPlugin stays null when the key is missing or not an object, so callers must check it
        // before use.
        JSONObject ttsPluginJson = pri.optJSONObject("ttsPlugin");
        if (ttsPluginJson != null) {
            ttsPlugin = new PluginTts().parseJSON(ttsPluginJson);
        }
        speechModels = JsonUtils.objects(pri.optJSONArray("speechModels"), item -> new PluginSpeechModel().parseJSON(item));
    }
}
