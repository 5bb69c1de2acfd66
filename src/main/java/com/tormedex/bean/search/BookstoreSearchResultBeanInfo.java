package com.tormedex.bean.search;

import com.tormedex.bean.PublicBean;
import com.tormedex.bean.SimpleBookInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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

    /** Reads "pub" and the fields of "pri". */
    @Override
    public BookstoreSearchResultBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        searchResultType = pri.optString("searchResultType", "");
        referType = pri.optString("referType", "");
        JSONArray searchResultItemsArray = pri.optJSONArray("items");
        if (searchResultItemsArray != null) {
            searchResultItems = new ArrayList<>();
            for (int i = 0; i < searchResultItemsArray.length(); i++) {
                JSONObject item = searchResultItemsArray.optJSONObject(i);
                if (item != null) {
                    searchResultItems.add(new SimpleBookInfo().parseJSON(item));
                }
            }
        }
        JSONArray sowingBooksArray = pri.optJSONArray("sowingBooks");
        if (sowingBooksArray != null) {
            sowingBooks = new ArrayList<>();
            for (int i = 0; i < sowingBooksArray.length(); i++) {
                JSONObject item = sowingBooksArray.optJSONObject(i);
                if (item != null) {
                    sowingBooks.add(new SowingBook().parseJSON(item));
                }
            }
        }
        JSONObject specialJson = pri.optJSONObject("special");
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
