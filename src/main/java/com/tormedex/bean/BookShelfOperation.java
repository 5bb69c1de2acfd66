package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * The shelf's top banners: {"banners": [BookShelfBannerBean]}.
 */
public class BookShelfOperation implements Serializable {
    public ArrayList<BookShelfBannerBean> bookShelfBannerBeans;

    /** Reads the fields from json; null leaves the defaults. */
    public BookShelfOperation parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        bookShelfBannerBeans = JsonUtils.objects(json.optJSONArray("banners"), item -> new BookShelfBannerBean().parseJSON(item));
        return this;
    }
}
