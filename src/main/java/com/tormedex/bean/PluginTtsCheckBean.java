package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the read-aloud plugin check: pri = {"ttsPlugin": PluginTts, "speechModels": [PluginSpeechModel]}.
 */
public class PluginTtsCheckBean extends PublicBean<PluginTtsCheckBean> {
    public PluginTts ttsPlugin;
    public List<PluginSpeechModel> speechModels;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public PluginTtsCheckBean parseJSON(JSONObject json) {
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
        JSONArray speechModelsArray = pri.optJSONArray("speechModels");
        if (speechModelsArray != null) {
            speechModels = new ArrayList<>();
            for (int i = 0; i < speechModelsArray.length(); i++) {
                JSONObject item = speechModelsArray.optJSONObject(i);
                if (item != null) {
                    speechModels.add(new PluginSpeechModel().parseJSON(item));
                }
            }
        }
    }
}
