package com.tormedex.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The red-dot / launch action: the "pri" object of its answer. type "1": H5 page, "2": book,
 * "3": video stream; url is a route the app can open (SchemeRouter).
 */
public class LaunchActionBean implements Serializable {
    public String id = "";
    public String type = "";
    public String url = "";
    public String title = "";

    /** Reads the fields from json; null leaves the defaults. */
    public LaunchActionBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id", "");
        type = json.optString("type", "");
        url = json.optString("url", "");
        title = json.optString("title", "");
        return this;
    }

    public String getTypeName() {
        return type;
    }

    public String getUrlName() {
        return url;
    }

    public boolean isIntoVideoStream() {
        return "3".equals(type);
    }

    /** The url as a Uri, or null when there is none. */
    public Uri getUri() {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }
}
