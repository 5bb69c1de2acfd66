package com.tormedex.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;

/**
 * Answer of the chapter audio call, read with Gson: pri = {"audioUrl", "duration"}.
 */
public class TtsAudioBean implements Serializable {
    public String audioUrl = "";
    public int duration;

    public String getAudioUrl() {
        return audioUrl;
    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(audioUrl);
    }

    /** Reads the answer's "pri" with Gson; an answer without it gives an empty bean. */
    public TtsAudioBean gsonAutoParse(String resp) throws JSONException {
        return PublicBean.gsonParsePri(resp, TtsAudioBean.class);
    }
}
