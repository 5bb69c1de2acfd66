package com.tormedex.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Keeps the H5 campaign the server currently runs (BookApiService.getH5Activity). While one is
 * on, screens that would cover it (the quit-reader recommendation) stay away.
 */
public class H5ActivityManager {
    private static final H5ActivityManager INSTANCE = new H5ActivityManager();

    private volatile H5ActBean current;

    public static H5ActivityManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the campaign the server answered; null clears it. */
    public void setH5ActBean(H5ActBean bean) {
        current = bean;
    }

    /** Whether a campaign page is on (a bean with a URL). */
    public boolean hasActivity() {
        H5ActBean bean = current;
        return bean != null && !TextUtils.isEmpty(bean.url);
    }

    /** An H5 campaign: its page, title and id. */
    public static class H5ActBean {
        public String id;
        public String title;
        public String url;

        /**
         * Fills this bean from the server's answer: the "pri" object when there is one, else the
         * whole object. An answer that is not JSON leaves the bean empty.
         */
        public H5ActBean gsonAutoParse(String json) {
            if (TextUtils.isEmpty(json)) {
                return this;
            }
            try {
                JsonElement root = JsonParser.parseString(json);
                if (!root.isJsonObject()) {
                    return this;
                }
                JsonObject object = root.getAsJsonObject();
                JsonElement pri = object.get("pri");
                JsonElement source = pri != null && pri.isJsonObject() ? pri : object;
                H5ActBean parsed = new Gson().fromJson(source, H5ActBean.class);
                if (parsed != null) {
                    id = parsed.id;
                    title = parsed.title;
                    url = parsed.url;
                }
            } catch (RuntimeException e) {
                // Not JSON: nothing to read.
            }
            return this;
        }
    }
}
