package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shelf's top banners: {"bookShelfBannerBeans": [BookShelfBannerBean]}.
 */
public class BookShelfOperation implements Serializable {
    public ArrayList<BookShelfBannerBean> bookShelfBannerBeans;

    /** Reads the fields from json; null leaves the defaults. */
    public BookShelfOperation parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        JSONArray bookShelfBannerBeansArray = json.optJSONArray("banners");
        if (bookShelfBannerBeansArray != null) {
            bookShelfBannerBeans = new ArrayList<>();
            for (int i = 0; i < bookShelfBannerBeansArray.length(); i++) {
                JSONObject item = bookShelfBannerBeansArray.optJSONObject(i);
                if (item != null) {
                    bookShelfBannerBeans.add(new BookShelfBannerBean().parseJSON(item));
                }
            }
        }
        return this;
    }
}
