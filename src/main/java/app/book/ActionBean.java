/*
 * Maps the snake_case keys of one JSON object, such as sub_title and action_type, onto public
 * fields and returns the same instance.
 */
package app.book;

import org.json.JSONObject;

public class ActionBean {

    public String id;
    public String title;
    public String subTitle;
    public int actionType;
    public String actionId;
    public String actionUrl;
    public String actionTitle;

    public ActionBean parse(JSONObject json) {
        if (json == null) {
            // A null object yields null rather than this, so callers chaining off parse must check
            // the result; missing keys give "" for strings and 0 for actionType.
            return null;
        }
        if (json != null) {
            id = json.optString("id");
            title = json.optString("title");
            subTitle = json.optString("sub_title");
            actionType = json.optInt("action_type");
            actionId = json.optString("action_id");
            actionUrl = json.optString("action_url");
            actionTitle = json.optString("action_title");
        }
        return this;
    }
}
