/*
 * Callback contract for a search screen. The view supplies the keyword, source, input and hot
 * word. It shows hot keys, suggestions, tabs, results and an empty state, and handles history,
 * keyboard and exposure reporting for a search flow driven from outside the view.
 */
package app.presenter;

import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

public interface SearchView {
    String getKeyword();

    String getSource();

    void showEmptyView();

    void showSuggestion(String type, int searchFromType);

    void initList(PullLoadMoreRecyclerViewLinearLayout mRecyclerView);

    void hideKeyboard();

    String getHotWord();

    void clearInput();

    void reportScreenExposure();

    void saveHistory(String hotWord);

    String getInputKey();


    boolean isSearchNoResultPage();

    void showHotKeys(SearchKeyAndHot hotInfoInfo);

    void searchBooks(String type, String keyword, int searchFromType, String params);

    void setKeyword(String type);

    void onTabSelected(int position);

    void loadSearchPage(String filterType, String orderType, String searchLabelIntro, boolean isRefresh);

    void showTab(int searchType);

    void loadSearchResult(String type, String keyword, String source, boolean fromParams);

    void clearHistory();

    void showSearchKey(String keywords, boolean isHotKey);
}
