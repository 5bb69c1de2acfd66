/*
 * Looks up the reward_adid and feed_adid keys and returns itself; nothing it reads is stored.
 */
package app.book;

import org.json.JSONObject;

public class AdIdParser {

    public AdIdParser parse(JSONObject json) {
        if (json != null) {
            json.optString("reward_adid");
            json.optString("feed_adid");
        }
        return this;
    }

}
