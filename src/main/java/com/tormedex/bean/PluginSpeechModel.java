/*
 * Holds one read-aloud voice from the plugin check, parsed from a JSON object whose keys match the
 * field names.
 */
package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One read-aloud voice (plugin speech model).
 */
public class PluginSpeechModel implements Serializable {
    public String id = "";
    public String name = "";
    public String speaker = "";
    public String zipUrl = "";
    /**
     * version falls back to 0 and isSelected to false when their keys are missing, so a bare
     * object yields an unversioned, unselected voice.
     */
    public int version;
    public boolean isSelected;

    /** Reads the fields from json; null leaves the defaults. */
    public PluginSpeechModel parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        name = json.optString("name", "");
        speaker = json.optString("speaker", "");
        zipUrl = json.optString("zipUrl", "");
        version = json.optInt("version", 0);
        isSelected = json.optBoolean("isSelected", false);
        return this;
    }
}
