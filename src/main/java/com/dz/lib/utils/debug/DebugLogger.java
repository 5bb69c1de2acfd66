/*
 * Wraps HTTP request and response details in small JSON objects and forwards them as debug log
 * entries under the http.request and http.response tags. Entries are dropped unless DebugConfig
 * debug mode is on.
 */
package com.dz.lib.utils.debug;

import app.core.AppContextHolder;

import org.json.JSONObject;

/**
 * 开发环境日志打印
 *
 */
public class DebugLogger {


    /**
     * Any exception, including one from logEvent, is swallowed, so logging does not disturb the
     * request path.
     */
    public static void logRequest(String url, String requestId, String post) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("url", url);
            obj.put("requestId", requestId);
            obj.put("post", post);
            logEvent("http.request", obj.toString());
        } catch (Exception e) {
        }

    }

    public static void logResponse(String url, String requestId, String response) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("url", url);
            obj.put("requestId", requestId);
            obj.put("response", response);
            logEvent("http.response", obj.toString());
        } catch (Exception e) {
        }
    }


    public static void logEvent(String key, String content) {
        DebugConfig.sendLog(AppContextHolder.getContext(), key, content);
    }


}
