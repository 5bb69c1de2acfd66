package app.contract;

import com.tormedex.activity.search.SearchHotAndHistoryBeanInfo;
import com.tormedex.activity.search.SearchKeysBeanInfo;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;

import app.mvp.MessageView;

/**
 * The search screen as its presenter sees it: the search box, hot words and history,
 * suggestions, the rank lists and the pages of results.
 */
public interface SearchView extends MessageView {
    String getInputKey();

    /** true while the results shown are recommendations (no book matched). */
    boolean getSearchResultType();

    boolean isSearchNoResultPage();

    void hideKeyboard();

    void setEditTextData(String keyword, boolean showSuggestions);

    void setEditTextData(SearchKeyAndHot hint);

    void setHotAndHistoryData(SearchHotAndHistoryBeanInfo data);

    void referenceHistory(SearchHotAndHistoryBeanInfo data);

    void disableHistoryView(SearchHotAndHistoryBeanInfo data);

    void setKeyPromptDatas(SearchKeysBeanInfo keys, boolean edit);

    void setphbData(SearchPhbDataInfo data, int type);

    void clearEmptySearchData(boolean isFirstPage);

    void setSearchResultData(BookstoreSearchResultBeanInfo result, boolean isFirstPage, String pageNum);

    void setPullLoadMoreCompleted();

    void showLoadDataDialog();

    void dismissLoadDataDialog();

    void showLoadProgress();

    void showNoNetConnectView(int type);
}
