/*
 * Runs the search screen together with a SearchPresenter, which this activity creates in initView
 * and hands to the label views and the result adapter. Three panels share the screen, and
 * showPanel keeps one of them visible: the home panel with hot words, history and ranks, the
 * suggestion list while typing, and the paged result list. Typed text goes through the TextWatcher
 * to presenter.showSearchKey, and its answer returns as setKeyPromptDatas. Searches go through
 * presenter.loadSearchResult and come back as clearEmptySearchData and setSearchResultData. The
 * settingText flag lets code fill the box without the watcher reacting.
 */
package com.tormedex.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.bean.search.SowingBook;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.search.SearchLabelView;

import java.util.ArrayList;
import java.util.List;

import app.contract.SearchView;
import app.popup.ToastUtils;
import app.presenter.SearchPresenter;
import app.search.SearchResultAdapter;

/**
 * The search screen: hot words, history and the hot-search ranks before a search, suggestions
 * while typing, and the pages of results (or suggested books when nothing matches).
 */
public class SearchActivity extends AbsSkinActivity implements SearchView {
    /**
     * A page with fewer rows than this is taken as the last one, which turns load-more off.
     */
    private static final int PAGE_SIZE = 20;
    public SearchPresenter presenter;
    public EditText input;
    public SearchLabelView hotView;
    public SearchLabelView historyView;
    public View homeView;
    public View historyBox;
    public LinearLayout rankList;
    public LinearLayout suggestList;
    public PullLoadMoreRecyclerViewLinearLayout resultLayout;
    public SearchResultAdapter adapter;
    public View loadingView;
    public LanvivioDefaultView defaultView;
    /**
     * The last hot words and history handed over by the presenter. hotWords reads it again when an
     * empty result page needs the hot words.
     */
    public SearchHotAndHistoryBeanInfo hotAndHistory;
    /**
     * True once the first page of a search came back with no books. It stays true until the next
     * first page is cleared.
     */
    public boolean noResultPage;
    /**
     * While true, afterTextChanged ignores edits, so text set by code neither resets the panels
     * nor asks for suggestions.
     */
    public boolean settingText;

    /** Opens the search; a non-empty key is searched at once. from: where the search was opened. */
    public static void toSearch(Activity activity, String key, String from) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initView() {
        input = findViewById(R.id.et_search_input);
        hotView = findViewById(R.id.slv_search_hot);
        historyView = findViewById(R.id.slv_search_history);
        homeView = findViewById(R.id.sv_search_home);
        historyBox = findViewById(R.id.rl_search_history);
        rankList = findViewById(R.id.ll_search_rank);
        suggestList = findViewById(R.id.ll_search_suggest);
        resultLayout = findViewById(R.id.plm_search_result);
        loadingView = findViewById(R.id.pb_search_loading);
        defaultView = findViewById(R.id.defaultview_search);
        // The presenter is made here, before the views that need it are wired, and the result list
        // is then handed to it.
        presenter = new SearchPresenter(this);
        hotView.setSearchPresenter(presenter);
        historyView.setSearchPresenter(presenter);
        resultLayout.setLinearLayout();
        resultLayout.setAllReference(false);
        adapter = new SearchResultAdapter(presenter);
        resultLayout.setAdapter(adapter);
        presenter.initList(resultLayout);
    }

    @Override
    public void initData() {
        // Tab 0 is shown first. A key from the launching Intent then starts a search at once, with
        // the same arguments as a typed search.
        presenter.showTab(0);
        String key = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(key)) {
            presenter.loadSearchResult(key, "cgss", "1", true);
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput();
            }
        });
        findViewById(R.id.tv_search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showEmptyView();
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput();
                    return true;
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (settingText) {
                    return;
                }
                // Clearing the box, even down to spaces, goes back to the home panel. Any other
                // text is trimmed and sent for suggestions.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    showPanel(homeView);
                } else {
                    presenter.showSearchKey(s.toString().trim(), true);
                }
            }
        });
        resultLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The presenter's "hideKeyboard" asks for the next page of the current search.
                presenter.hideKeyboard();
            }
        });
        resultLayout.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is reported once the list settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.reportScreenExposure();
                }
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry hides the default view and reloads the first tab.
                defaultView.setVisibility(View.GONE);
                presenter.showTab(0);
            }
        });
    }

    /** Searches the typed words (the presenter refuses empty ones); they go into the history. */
    public final void searchInput() {
        String key = getInputKey();
        presenter.saveHistory(key);
        presenter.loadSearchResult(key, "cgss", "1", true);
    }

    /** Shows one of the home, suggestion and result panels. */
    private void showPanel(View panel) {
        // Views are compared by identity, so passing any view other than these three hides all of
        // them.
        homeView.setVisibility(panel == homeView ? View.VISIBLE : View.GONE);
        suggestList.setVisibility(panel == suggestList ? View.VISIBLE : View.GONE);
        resultLayout.setVisibility(panel == resultLayout ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back from the suggestion or result panel clears the box without suggestions and returns
        // home. Only on the home panel does it leave the screen.
        if (homeView.getVisibility() != View.VISIBLE) {
            setEditTextData("", false);
            showPanel(homeView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getInputKey() {
        return input.getText().toString().trim();
    }

    @Override
    public boolean getSearchResultType() {
        // This and isSearchNoResultPage report the same flag.
        return noResultPage;
    }

    @Override
    public boolean isSearchNoResultPage() {
        return noResultPage;
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    @Override
    public void setEditTextData(String keyword, boolean showSuggestions) {
        // The flag is raised only when suggestions are not wanted, so setText with showSuggestions
        // true still reaches the watcher. It is lowered right after the text is set, and the
        // cursor is moved to the end of the new text.
        settingText = !showSuggestions;
        input.setText(keyword);
        input.setSelection(input.getText().length());
        settingText = false;
    }

    @Override
    public void setEditTextData(SearchKeyAndHot hint) {
        input.setHint(hint.name);
    }

    @Override
    public void setHotAndHistoryData(SearchHotAndHistoryBeanInfo data) {
        hotAndHistory = data;
        hotView.bindData(hotWords(), SearchLabelView.TYPE_HOT);
        referenceHistory(data);
    }

    private ArrayList<String> hotWords() {
        ArrayList<String> words = new ArrayList<>();
        // Collects the names of the hot words, giving an empty list when there is no data or no
        // words.
        List<SearchKeyAndHot> keys = hotAndHistory == null ? null : hotAndHistory.getSearchEditKeys();
        for (int i = 0; keys != null && i < keys.size(); i++) {
            words.add(keys.get(i).name);
        }
        return words;
    }

    @Override
    public void referenceHistory(SearchHotAndHistoryBeanInfo data) {
        // The history is copied into a new list before it goes to the label view.
        historyView.bindData(new ArrayList<>(data.historyList), SearchLabelView.TYPE_HISTORY);
        historyBox.setVisibility(data.isExistHistory() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void disableHistoryView(SearchHotAndHistoryBeanInfo data) {
        historyBox.setVisibility(View.GONE);
    }

    /** Shows the suggestions while the box still holds words; a tap searches the suggestion. */
    @Override
    public void setKeyPromptDatas(SearchKeysBeanInfo keys, boolean edit) {
        // Suggestions that arrive after the box was cleared, or after results are showing, are
        // dropped so they do not cover the home or result panel.
        if (TextUtils.isEmpty(getInputKey()) || resultLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        suggestList.removeAllViews();
        for (final String word : keys.getWords()) {
            TextView row = new TextView(this);
            row.setText(word);
            row.setPadding(40, 28, 40, 28);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tapped suggestion searches with a different source code and false as the
                    // last argument, and it is not saved to the history here.
                    presenter.loadSearchResult(word, "lxss", "1", false);
                }
            });
            suggestList.addView(row);
        }
        showPanel(suggestList);
    }

    /** The hot-search rank of one sex; a tap opens the book's detail. */
    @Override
    public void setphbData(SearchPhbDataInfo data, int type) {
        // Rows are rebuilt each time and numbered from 1, so the third book reads "3  " before its
        // name.
        rankList.removeAllViews();
        for (int i = 0; data.books != null && i < data.books.size(); i++) {
            final BookSimpleBean book = data.books.get(i);
            TextView row = new TextView(this);
            row.setText((i + 1) + "  " + book.bookName);
            row.setPadding(0, 20, 0, 20);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.setKeyword(book.bookId);
                }
            });
            rankList.addView(row);
        }
    }

    @Override
    public void clearEmptySearchData(boolean isFirstPage) {
        // Only a first page wipes the old rows and the no-result flag and switches to the result
        // panel. Later pages add below the existing rows.
        if (isFirstPage) {
            adapter.clear();
            noResultPage = false;
            resultLayout.setHasMore(true);
            showPanel(resultLayout);
        }
    }

    @Override
    public void setSearchResultData(BookstoreSearchResultBeanInfo result, boolean isFirstPage, String pageNum) {
        loadingView.setVisibility(View.GONE);
        // The loading state ends before anything else, so a failed answer also stops the spinner
        // and the pull-to-load.
        resultLayout.setPullLoadMoreCompleted();
        if (result == null || !result.isAccessSuccess()) {
            ToastUtils.showResShort(R.string.net_work_notcool);
            return;
        }
        List<com.tormedex.bean.SimpleBookInfo> items = result.getSearchResultItems();
        boolean empty = items == null || items.isEmpty();
        if (!empty) {
            adapter.addBooks(items);
        } else if (isFirstPage) {
            noResultPage = true;
            adapter.addRow(SearchResultAdapter.NOTE, getString(R.string.search_no_result));
            ArrayList<String> words = hotWords();
            if (!words.isEmpty()) {
                adapter.addRow(SearchResultAdapter.LABEL, words);
            }
            for (int i = 0; result.sowingBooks != null && i < result.sowingBooks.size(); i++) {
                SowingBook book = result.sowingBooks.get(i);
                adapter.addRow(SearchResultAdapter.SOWING, book);
            }
        }
        // The special block and its books are added only with the first page, after the books or
        // the no-result rows.
        if (isFirstPage && result.special != null) {
            adapter.addRow(SearchResultAdapter.SPECIAL, result.special);
            if (result.special.books != null && !result.special.books.isEmpty()) {
                adapter.addRow(SearchResultAdapter.RECOMMEND, result.special.books);
            }
        }
        // More is offered only after a full page: 20 books keeps load-more on, while 12 or none
        // turns it off.
        resultLayout.setHasMore(!empty && items.size() >= PAGE_SIZE);
    }

    @Override
    public void setPullLoadMoreCompleted() {
        resultLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void showLoadDataDialog() {
        showDialog();
    }

    @Override
    public void dismissLoadDataDialog() {
        dissMissDialog();
    }

    @Override
    public void showLoadProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetConnectView(int type) {
        defaultView.showState(false);
    }

    @Override
    public String getTagName() {
        return "SearchActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's "clearHistory" drops its cached suggestions and ends its requests.
        presenter.clearHistory();
    }
}
