package com.tormedex.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public part of every answer of the book server, and the base of the answer beans.
 * <p>
 * Every answer of the portal (IshuguiRequest) is one JSON object:
 * <pre>
 * {"pub": {"status": "0", "msg": "..."}, "pri": { ...the call's own data... }}
 * </pre>
 * status "0" is success; any other value is a failure whose text is msg. The beans read "pri"
 * with the JSON keys equal to their field names (a bean's doc names any other key), so the
 * beans are the one description of what the server sends.
 *
 * @param <T> the bean's own type, so parseJSON returns it
 */
public class PublicBean<T extends PublicBean> implements Serializable {
    /** "0" on success. Transient so that Gson never reads or writes it. */
    public transient String status = "";
    /** The server's message, shown on failure. */
    public transient String msg = "";

    /**
     * Reads the "pub" block (a null json or a missing block leaves status ""), then the "pri"
     * object, when there is one, with parsePri.
     */
    @SuppressWarnings("unchecked")
    public T parseJSON(JSONObject json) {
        JSONObject pub = json == null ? null : json.optJSONObject("pub");
        if (pub != null) {
            status = pub.optString("status", "");
            msg = pub.optString("msg", "");
        }
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return (T) this;
    }

    /** Reads the bean's own fields from the "pri" object; the beans override it. */
    public void parsePri(JSONObject pri) {
    }

    public boolean isSuccess() {
        return "0".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Reads the "pri" object of an answer into a new bean of the given class with Gson (the
     * field names are the keys). An answer without "pri" gives an empty bean.
     *
     * @throws JSONException when resp is not a JSON object
     */
    public static <B> B gsonParsePri(String resp, Class<B> cls) throws JSONException {
        JSONObject root = new JSONObject(resp);
        JSONObject pri = root.optJSONObject("pri");
        return new Gson().fromJson(pri == null ? "{}" : pri.toString(), cls);
    }
}
