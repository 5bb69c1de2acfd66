/*
 * Holds the suggestion data for one keyword. getWords never returns null and gives an empty list
 * when the data or its word list is missing.
 */
package com.tormedex.activity.search;

import com.tormedex.bean.AutoSearchLenovoBeanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions for one typed keyword.
 */
public class SearchKeysBeanInfo {
    public AutoSearchLenovoBeanInfo mSearchKeys;

    public List<String> getWords() {
        return mSearchKeys == null || mSearchKeys.words == null ? new ArrayList<String>() : mSearchKeys.words;
    }
}
