package com.tormedex.activity.search;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.common.PrefsManager;

/**
 * What the search page shows before a search: the hot words from the server and the user's own
 * search history (newest first, at most MAX_HISTORY words, kept in the preferences as a JSON array).
 */
public class SearchHotAndHistoryBeanInfo {
    public static final int MAX_HISTORY = 10;
    public BookstoreSearchBeanInfo searchHotInfo;
    public final List<String> historyList = new ArrayList<>();

    /** Reads the stored history. */
    public void initHotHistory(Context context) {
        historyList.clear();
        String json = PrefsManager.getInstance(context).getSearchHistory();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length() && historyList.size() < MAX_HISTORY; i++) {
                historyList.add(array.getString(i));
            }
        } catch (JSONException e) {
            historyList.clear();
        }
    }

    /** Puts key first; an earlier entry of the same word is dropped, and the oldest past MAX_HISTORY. */
    public void addHistoryList(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        historyList.remove(key);
        historyList.add(0, key);
        while (historyList.size() > MAX_HISTORY) {
            historyList.remove(historyList.size() - 1);
        }
    }

    public void clearHistoryList() {
        historyList.clear();
    }

    public void saveSearchHistoryToShareFile(Context context) {
        PrefsManager.getInstance(context).setSearchHistory(new JSONArray(historyList).toString());
    }

    public boolean isExistHistory() {
        return !historyList.isEmpty();
    }

    /** Something to show: history or hot words. */
    public boolean isExistData() {
        return isExistHistory() || (searchHotInfo != null && searchHotInfo.isExistData());
    }

    /** The hot words, which take turns as the search box's hint. */
    public List<SearchKeyAndHot> getSearchEditKeys() {
        return searchHotInfo == null ? null : searchHotInfo.hotWords;
    }

    public boolean isExistSearchEditKey() {
        List<SearchKeyAndHot> keys = getSearchEditKeys();
        return keys != null && !keys.isEmpty();
    }
}
