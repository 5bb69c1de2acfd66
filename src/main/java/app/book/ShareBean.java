/*
 * Parses share data from a JSON string into url, desc, pic, title and aid, and prints them with
 * toString.
 */
package app.book;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareBean {
    public String url;
    public String desc;
    public String pic;
    public String title;
    public String aid;
    public int jsType;

    /**
     * Malformed text throws JSONException, and missing keys become "". url comes from the "curl1"
     * key and desc from "des"; jsType is never set here, so it stays 0 unless assigned.
     */
    public ShareBean parse(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        url = json.optString("curl1");
        desc = json.optString("des");
        pic = json.optString("pic");
        title = json.optString("title");
        aid = json.optString("aid");
        return this;
    }

    @Override
    public String toString() {
        return "XspShareBean{" +
                "curl1='" + url + '\'' +
                ", des='" + desc + '\'' +
                ", pic='" + pic + '\'' +
                ", title='" + title + '\'' +
                ", aid='" + aid + '\'' +
                ", jstype=" + jsType +
                '}';
    }
}
