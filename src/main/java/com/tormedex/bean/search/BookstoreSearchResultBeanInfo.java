/*
 * Reads the private part of the search answer into plain fields: parsePri fills the two type
 * strings and both lists, and builds special only when that key holds an object. isAccessSuccess
 * only forwards to the inherited isSuccess.
 */
package com.tormedex.bean.search;

import com.tormedex.bean.PublicBean;
import com.tormedex.bean.SimpleBookInfo;

import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of call 368 (search): pri = {"searchResultType": "4" exact | "5" fuzzy, "referType",
 * "items": [SimpleBookInfo], "sowingBooks": [SowingBook], "special": SpecialRecommend}.
 */
public class BookstoreSearchResultBeanInfo extends PublicBean<BookstoreSearchResultBeanInfo> {
    public String searchResultType = "";
    public String referType = "";
    public List<SimpleBookInfo> searchResultItems;
    public List<SowingBook> sowingBooks;
    public SpecialRecommend special;

    @Override
    public void parsePri(JSONObject pri) {
        searchResultType = pri.optString("searchResultType", "");
        referType = pri.optString("referType", "");
        // The JSON key is "items" while the field is searchResultItems; each array element becomes
        // a SimpleBookInfo through its own parseJSON.
        searchResultItems = JsonUtils.objects(pri.optJSONArray("items"), item -> new SimpleBookInfo().parseJSON(item));
        sowingBooks = JsonUtils.objects(pri.optJSONArray("sowingBooks"), item -> new SowingBook().parseJSON(item));
        JSONObject specialJson = pri.optJSONObject("special");
        // When the key is missing or not an object, special keeps its earlier value (null on a
        // fresh instance), unlike the other fields, which are reassigned on every call.
        if (specialJson != null) {
            special = new SpecialRecommend().parseJSON(specialJson);
        }
    }

    public boolean isAccessSuccess() {
        return isSuccess();
    }

    public String getSearchResultType() {
        return searchResultType;
    }

    public String getReferType() {
        return referType;
    }

    public List<SimpleBookInfo> getSearchResultItems() {
        return searchResultItems;
    }
}
