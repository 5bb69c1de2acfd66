/*
 * Drives a book search screen: it loads hot words and stored history, suggestion prompts for typed
 * text, paged search results and ranking-tab data, and it sends each result to the SearchView.
 * Every request follows the same path. An RxJava Observable calls BookApiService on an io thread,
 * a DisposableObserver receives the result on the main thread, and the observer is registered in
 * requestHolder so clearHistory can dispose it. Search paging depends on shared fields that must
 * be set before a request is built: loadSearchPage records the keyword and type, doSearch resets
 * pageNum and referType, and hideKeyboard advances the page for load-more. Clicks and result pages
 * also send analytics events built from the same fields.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchHotAndHistoryBeanInfo;
import com.tormedex.activity.search.SearchKeysBeanInfo;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.model.UserGrow;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.BookApiService;
import app.book.QueueBean;
import app.contract.SearchView;
import app.core.AppContextHolder;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import rx.disposable.DisposableManager;
import app.router.AppRouter;
import io.reactivex.schedulers.Schedulers;
import app.common.StatLogger;
import app.common.AppSdkFacade;
import executor.ThreadPool;
import app.popup.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import app.common.TrackParams;

public class SearchPresenter implements app.presenter.SearchView {
    /**
     * Last keyword sent for prompts or search; getSource returns it as the analytics source value.
     */
    public String keyword = "";
    /**
     * Page number is kept as a string because it is passed straight to searchBooks; it is parsed
     * to an int only when hideKeyboard or rollbackPage changes it.
     */
    public String pageNum = "1";
    public String pageSize = "20";
    /**
     * JSON describing the last clicked result item, built by buildJsonParams and returned by
     * getHotWord for analytics.
     */
    public String jsonParams = "";
    /**
     * Holds the observer of each running request under a fixed key, so disposeAll in clearHistory
     * cancels any request that is still running.
     */
    public DisposableManager requestHolder;
    /**
     * Set the first time rotateEditKey shows an edit-box hint, so each presenter shows at most one
     * hint.
     */
    public boolean editKeyshow;
    public String jumpSearchType = "";
    public PullLoadMoreRecyclerViewLinearLayout recyclerView;
    public SearchView view;

    /**
     * Created anew on every loadHotAndHistory call; several methods read it only after a null
     * check, because it stays null until the first load runs.
     */
    public SearchHotAndHistoryBeanInfo searchHotAndHistory;
    public String referType = "";//服务器返回，下次请求需要带上
    public SearchKeysBeanInfo searchKeys;
    /**
     * In-memory prompt cache keyed by the exact typed text; loadKeyPrompt reads it, and
     * clearHistory empties it.
     */
    public Map<String, SearchKeysBeanInfo> cacheKey;
    public String tagType = "";
    /**
     * Search-type code sent with analytics; loadSearchPage sets it, and getSearchTypeName turns it
     * into a label.
     */
    public String searchType = "0";
    public String currentKey = "";//当前查询的keyword
    /**
     * Screen indexes already reported as exposed (this list) or clicked (hasClickScreen);
     * trackSearchStart clears both, so each search reports a given screen at most once.
     */
    public List<Integer> hasExpScream = new ArrayList<>();
    public List<Integer> hasClickScreen = new ArrayList<>();

    public SearchPresenter(SearchView view) {
        cacheKey = new HashMap<String, SearchKeysBeanInfo>();
        requestHolder = new DisposableManager();
        this.view = view;
    }

    public final String getSearchType() {
        return searchType;
    }

    /**
     * Maps a search-type code to its display label for StatLogger; any unknown code gives an empty
     * string.
     */
    public String getSearchTypeName(String type) {
        String string = "";
        switch (type) {
            case "hotss":
                string = "热词搜索";
                break;
            case "mrcss":
                string = "默认词搜索";
                break;
            case "lxss":
                string = "联想词搜素";
                break;
            case "bqss":
                string = "标签搜索";
                break;
            case "zzss":
                string = "作者搜索";
                break;
            case "rmss":
                string = "热门搜索";
                break;
            case "cgss":
                string = "常规搜索";
                break;
            case "lsss":
                string = "历史词搜索";
                break;
            default:
        }

        return string;
    }

    @Override
    public void clearHistory() {
        // Empties the prompt cache and cancels every registered request; hot words, history and
        // paging state are left as they are.
        if (cacheKey != null && cacheKey.size() > 0) {
            cacheKey.clear();
        }
        requestHolder.disposeAll();
    }

    @Override
    public void clearInput() {
        // Clearing the input brings back the hot-word and history panel by reloading it from the
        // network.
        loadHotAndHistory();
    }

    @Override
    public void saveHistory(String key) {
        // Adds the key to the in-memory history and refreshes the view; if hot and history data
        // has not loaded yet, nothing is saved.
        if (searchHotAndHistory != null) {
            searchHotAndHistory.addHistoryList(key);
            view.referenceHistory(searchHotAndHistory);
        }
    }

    @Override
    public void showEmptyView() {
        // Clears history in memory, in the view and in stored preferences; searchHotAndHistory
        // must already have been loaded.
        searchHotAndHistory.clearHistoryList();
        view.disableHistoryView(searchHotAndHistory);
        PrefsManager.getInstance(view.getContext()).setSearchHistory("");
    }

    @Override
    public void showTab(int position) {
        // Only tab position 0 does anything: it reloads hot words and history, then requests
        // ranking data for type 1.
        if (position == 0) {
            clearInput();
            onTabSelected(1);
        }
    }

    @Override
    public String getInputKey() {
        return view.getInputKey();
    }

    @Override
    public boolean isSearchNoResultPage() {
        return view.isSearchNoResultPage();
    }

    @Override
    public void showSearchKey(String searchKey, boolean edit) {
        // With no network, a toast is shown and neither keyword nor prompts change.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtils.showResShort(R.string.net_work_notcool);
            return;
        }
        keyword = searchKey;
        loadKeyPrompt(searchKey, edit);

    }

    public final void loadKeyPrompt(final String keyWord, final boolean edit) {
        //        如果本地之前有缓存搜索联想词，直接展示此词
        searchKeys = null;
        Observable<AutoSearchLenovoBeanInfo> getKeysObservable = Observable.create(new ObservableOnSubscribe<AutoSearchLenovoBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<AutoSearchLenovoBeanInfo> emitter) {
                AutoSearchLenovoBeanInfo lenovoBeanInfo = null;
                // On a cache hit, the prompt list is posted to the main thread here and null is
                // emitted, which RxJava hands to the empty onError. Only a miss reaches the network.
                boolean flag = cacheKey.containsKey(keyWord);
                if (flag) {
                    searchKeys = cacheKey.get(keyWord);
                    if (searchKeys != null) {
                        final SearchKeysBeanInfo cachedKeys = searchKeys;
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                view.setKeyPromptDatas(cachedKeys, edit);
                            }
                        });
                        emitter.onNext(lenovoBeanInfo);
                        emitter.onComplete();
                        return;
                    }
                }
                // On a cache miss a new holder is created; onNext fills it and caches it, so
                // searchKeys is already set when the main-thread callback runs.
                searchKeys = new SearchKeysBeanInfo();
                try {
                    // A failed call leaves lenovoBeanInfo null, and the same null emission path as
                    // a cache hit follows.
                    lenovoBeanInfo = BookApiService.getInstance(AppContextHolder.getContext()).searchLenovoWords(keyWord);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(lenovoBeanInfo);
                emitter.onComplete();
            }
        });
        DisposableObserver<AutoSearchLenovoBeanInfo> keysObserver = new DisposableObserver<AutoSearchLenovoBeanInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(AutoSearchLenovoBeanInfo mSearchKeys) {
                // Only a successful response is shown and cached; a response that fails leaves the
                // view and cache as they were.
                if (mSearchKeys != null) {
                    if (mSearchKeys.isSuccess()) {
                        searchKeys.mSearchKeys = mSearchKeys;
                        view.setKeyPromptDatas(searchKeys, edit);
                        // Either branch ends with this keyword mapped to the new holder, replacing
                        // any earlier entry.
                        if (!cacheKey.containsKey(keyWord)) {
                            cacheKey.put(keyWord, searchKeys);
                        } else {
                            cacheKey.remove(keyWord);
                            cacheKey.put(keyWord, searchKeys);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        // The cache check and network call run on an io thread, and onNext runs on the main
        // thread, where it touches the view.
        getKeysObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(keysObserver);
        // Registered under a fixed key so clearHistory can dispose a prompt request that has not
        // finished.
        requestHolder.put("getPromptKeysInfo", keysObserver);
    }

    @Override
    public void initList(PullLoadMoreRecyclerViewLinearLayout mRecyclerView) {
        recyclerView = mRecyclerView;
    }

    @Override
    public void hideKeyboard() {
        // Loads the next page of the current search: with pageNum "2" it becomes "3" and that page
        // is requested without a progress view and without clearing earlier results.
        String key = getKeyword();
        String tag = getTagType();
        if (!TextUtils.isEmpty(key)) {
            try {
                // A pageNum that is not a number is logged and left as it is, so the request then
                // repeats the same page.
                int mPage = Integer.parseInt(pageNum);
                mPage++;
                pageNum = ("" + mPage);
            } catch (NumberFormatException e) {
                ALog.printStackTrace(e);
            }
            if (NetworkUtils.isNetworkAvailable(view.getContext())) {
                requestSearchResult(false, false, key, key, tag);
            } else {
                ToastUtils.showResShort(R.string.net_work_notuse);
                // With no network the page bump is undone, so the next load-more asks for the same
                // page again.
                rollbackPage();
                view.setPullLoadMoreCompleted();
            }
        }
    }

    /**
     * Steps pageNum back by one but never below 1: "3" becomes "2", and "1" stays "1".
     */
    private void rollbackPage() {
        try {
            int mPage = Integer.parseInt(pageNum);
            if (mPage > 1) {
                pageNum = ("" + (mPage - 1));
            }
        } catch (NumberFormatException e) {
            ALog.printStackTrace(e);
        }
    }

    public final void rotateEditKey() {
        // Shows one preset edit-box hint, cycling through the list with the app-wide index
        // AppContext.searchEditKeyIndex so later screens show the next entry.
        if (searchHotAndHistory.isExistSearchEditKey()) {
            if (!editKeyshow) {
                editKeyshow = true;
                List<SearchKeyAndHot> mList = searchHotAndHistory.getSearchEditKeys();
                if (mList != null && mList.size() > 0) {
                    // The index is wrapped before use: with 3 hints and an index of 3 it resets to
                    // 0, shows hint 0, and the next call starts at 1.
                    if (AppContext.searchEditKeyIndex >= mList.size()) {
                        AppContext.searchEditKeyIndex = 0;
                    }
                    SearchKeyAndHot editKey = mList.get(AppContext.searchEditKeyIndex);
                    if (editKey != null && view != null) {
                        view.setEditTextData(editKey);
                    }
                    AppContext.searchEditKeyIndex++;
                }
            }
        }
    }

    /**
     * 展示
     * 1.placeholder
     * 2.加载历史搜索
     */
    public final void loadHotAndHistory() {
        Observable<BookstoreSearchBeanInfo> loadHotObservable = Observable.create(new ObservableOnSubscribe<BookstoreSearchBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookstoreSearchBeanInfo> emitter) throws Exception {
                // Local history is read on the io thread before the network call, so onNext and
                // onError can check for it even when the request fails.
                searchHotAndHistory = new SearchHotAndHistoryBeanInfo();
                searchHotAndHistory.initHotHistory(view.getContext());
                BookstoreSearchBeanInfo mSearchHot = null;
                try {
                    mSearchHot = BookApiService.getInstance(AppContextHolder.getContext()).getBookstoreSearch();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(mSearchHot);
                emitter.onComplete();
            }
        });
        DisposableObserver<BookstoreSearchBeanInfo> hotObserver = new DisposableObserver<BookstoreSearchBeanInfo>() {
            @Override
            public void onStart() {
                view.showLoadDataDialog();
            }

            @Override
            public void onNext(BookstoreSearchBeanInfo mSearchHot) {
                view.dismissLoadDataDialog();
                // A null response counts as a failure; the no-network view appears only when there
                // is also no local data to show.
                if (mSearchHot == null) {
                    ALog.log(
                            "onPostExecute:" +
                                    NetworkUtils.isNetworkAvailable(
                                            view.getContext())
                                    + " mSearchHotAndHistory.isExistData(): " +
                                    searchHotAndHistory.isExistData());
                    // When local history exists it stays on screen, and only the hint rotation
                    // runs.
                    if (!searchHotAndHistory.isExistData()) {
                        view.showNoNetConnectView(0);
                        ToastUtils.showResShort(R.string.net_work_notcool);
                    }
                    view.dismissLoadDataDialog();
                    rotateEditKey();
                    return;
                }

                // The hot panel is pushed only for a successful response that has data; a
                // successful response with no data just closes the loading dialog.
                if (mSearchHot.isSuccess()) {
                    if (mSearchHot.isExistData()) {
                        searchHotAndHistory.searchHotInfo = mSearchHot;
                        rotateEditKey();
                        view.setHotAndHistoryData(searchHotAndHistory);
                    } else {
                        view.dismissLoadDataDialog();
                    }
                } else {
                    ToastUtils.showResShort(R.string.request_data_failed);
                    view.showNoNetConnectView(0);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoadDataDialog();
                // Local history exists only if subscribe ran, so the no-network view appears only
                // when history is empty.
                if (searchHotAndHistory != null) {
                    if (!searchHotAndHistory.isExistData()) {
                        view.showNoNetConnectView(0);
                        ToastUtils.showResShort(R.string.net_work_notcool);
                    }
                    rotateEditKey();
                }
            }
        };
        loadHotObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotObserver);
        requestHolder.put("getSearchHotAndHistoryInfo", hotObserver);
    }

    @Override
    public void showHotKeys(SearchKeyAndHot bean) {
        // Opens the target of the tapped hot-word item through the router, using its action id and
        // tags.
        AppRouter.getInstance().navigate(view.getContext(), bean.actionId, bean.getTags());
    }

    @Override
    public void setKeyword(String bookId) {
        // Opens the book detail screen for the given id; the view's context must be an Activity
        // because it is cast here.
        BookDetailActivity.launch((Activity) view.getContext(), bookId);
    }

    @Override
    public void onTabSelected(final int type) {
        Observable<SearchPhbDataInfo> mTabObservable = Observable.create(new ObservableOnSubscribe<SearchPhbDataInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SearchPhbDataInfo> emitter) throws Exception {

                SearchPhbDataInfo mSearchPhbData = null;
                try {
                    // Ranking data is requested for the stored reading preference together with
                    // the tab type.
                    int sex = PrefsManager.defaultInstance().getPersonReadPref();
                    mSearchPhbData = BookApiService.getInstance(AppContextHolder.getContext()).getSearchRankData(sex, type);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(mSearchPhbData);
                emitter.onComplete();
            }
        });
        DisposableObserver<SearchPhbDataInfo> tabObserver = new DisposableObserver<SearchPhbDataInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(SearchPhbDataInfo mSearchPhbData) {
                // Only a successful response reaches the view; the type is passed along so the
                // view knows which tab it belongs to.
                if (mSearchPhbData.isSuccess()) {
                    view.setphbData(mSearchPhbData, type);
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        mTabObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tabObserver);
        requestHolder.put("searchphbinfo", tabObserver);
    }

    @Override

    public void searchBooks(String bookId, String bookName, int position, String searchtype) {
        // Reports the clicked screen first, then rebuilds jsonParams for this click so getHotWord
        // returns the new item in the events below.
        reportScreenClick();
        buildJsonParams(bookId, position + "", searchtype);
        // The click is labelled by the view's current result type, and both the StatLogger and
        // AppSdkFacade events use currentKey as the keyword.
        String clickType = view.getSearchResultType() ? "tjsj" : "mzpp";

        StatLogger.logSearch(currentKey, "小说", position, bookId, bookName, "");

        AppSdkFacade.getInstance()
                .logTrack("ssjgym", "2", "ssjgym", currentKey, "0", clickType,
                        searchtype, "0", bookId, bookName, String.valueOf(position), "3", TrackParams.build());
        // gh_pi carries the keyword and gh_ps carries the clicked item's JSON from
        // buildJsonParams.
        HashMap<String, String> mHashMap = new HashMap< >();

        mHashMap.put("gh_pi", getSource());
        mHashMap.put("gh_ps", getHotWord());

        ReaderFromBuilder.track("search_result", mHashMap, null);
    }

    @Override
    public void showSuggestion(String bookId, int position) {
        // Logs a tapped suggestion with the book id and its position under the current keyword.
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bookId);
        params.put("index", position + "");
        AppSdkFacade.getInstance().logClick("ssjgym", "bqpp", currentKey, params, null);
    }

    @Override

    public void loadSearchResult(String keyword, String hotWord, String searchWay, boolean fromKeyBoard) {
        // The keyword is written into the edit box (with false passed to the view), then the full
        // search flow starts.
        view.setEditTextData(keyword, false);
        loadSearchPage(keyword, hotWord, searchWay, fromKeyBoard);
    }

    /**
     * Starting a search clears the screen exposure and click lists, so every screen counts again
     * for the new query.
     */
    public final void trackSearchStart(String keyword, String type) {
        hasExpScream.clear();
        hasClickScreen.clear();
        AppSdkFacade.getInstance().logClick("ssym", type, keyword, null, null);
    }

    /**
     * Sends a four-character result code, one digit per slot with 1 for yes and 2 for no: any
     * items, type "4" with items, a fixed 2, and type "5" with items.
     */
    public final void trackSearchResult(String keyword, BookstoreSearchResultBeanInfo result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("kw", keyword);
        params.put("type", getSearchType());
        StringBuilder sb = new StringBuilder();
        // For example, a null result gives "2222", items of type "4" give "1122", and items of
        // type "5" give "1221".
        if (result == null
                || result.getSearchResultItems() == null
                || ListUtils.isEmpty(result.getSearchResultItems())) {
            sb.append("2");
        } else {
            sb.append("1");
        }
        if (result != null && "4".equals(result.getSearchResultType()) && !ListUtils.isEmpty(result.getSearchResultItems())) {
            sb.append("1");
        } else {
            sb.append("2");
        }
        // The third slot is always 2.
        sb.append("2");
        if (result != null && "5".equals(result.getSearchResultType()) && !ListUtils.isEmpty(result.getSearchResultItems())) {
            sb.append("1");
        } else {
            sb.append("2");
        }

        params.put("result", sb.toString());
        AppSdkFacade.getInstance().logEvent("SearchResult", params, null);

        HashMap<String, String> atParams = new HashMap<>();
        atParams.put("gh_pi", getSource());
        atParams.put("gh_ps", getHotWord());
        ReaderFromBuilder.track("search_result", atParams, null);


        HashMap<String, String> smParams = new HashMap<>();
        smParams.put("pi", getSource());
        smParams.put("ps", getHotWord());
        EventBus.getDefault().post(new QueueBean("SearchResult", smParams));
    }

    /**
     * Builds a JSON object from the non-empty id, index and type plus the current jumpSearchType;
     * an empty object "{}" results when all are empty.
     */
    public final void buildJsonParams(String itemId, String index, String type) {
        JSONObject jsObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(itemId)) {
                jsObj.put("id", itemId);
            }
            if (!TextUtils.isEmpty(index)) {
                jsObj.put("index", index);
            }
            if (!TextUtils.isEmpty(type)) {
                jsObj.put("type", type);
            }

            if (!TextUtils.isEmpty(jumpSearchType)) {
                jsObj.put("jumpSearchType", jumpSearchType);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is stored even when a put fails, so jsonParams always holds whatever was added
        // before the failure.
        jsonParams = jsObj.toString();

    }

    @Override
    public void loadSearchPage(String key, String val, String searchWay, boolean fromKeyBoard) {
        String typeName = "";

        // searchWay "2" and "3" set fixed type codes and labels; any other value keeps val as the
        // type code, and the label is set only for "lxss".
        if ("2".equals(searchWay)){
            searchType = "zzss";
            typeName = "作者";
        }else if ("3".equals(searchWay)){
            searchType = "bqss";
            typeName = "标签";
        }else{
            if ("lxss".equals(val)){
                typeName = "联想词";
            }
            searchType = val;
        }


        // Tracking runs before state changes, so the exposure and click lists are cleared for the
        // new query.
        trackSearchStart(key, searchType);
        currentKey = key;
        keyword = key;
        jumpSearchType = searchWay;
        tagType = searchWay;
        // Paging and the server's referType are reset so results start at the first page.
        pageNum = "1";
        referType = "";
        StatLogger.logSearchKeyword(key, getSearchTypeName(searchType), typeName);

        // A keyboard search skips the history step; any other entry point searches only after hot
        // and history data has loaded and the key has been added to history.
        if(fromKeyBoard){// 从键盘点击进入搜索
            doSearch(key, tagType);
        }else {
            if (searchHotAndHistory != null) {
                searchHotAndHistory.addHistoryList(key);
                view.referenceHistory(searchHotAndHistory);
                doSearch(key, tagType);
            }
        }
    }

    /**
     * An empty keyword only shows a toast; otherwise the keyboard is hidden, paging is reset, and
     * the first page is requested with a progress view.
     */
    public final void doSearch(String keyword, String type) {
        if (!TextUtils.isEmpty(keyword)) {
            view.hideKeyboard();
            // Reset here as well as in loadSearchPage, because doSearch is public and may be
            // called on its own.
            pageNum = "1";
            referType = "";
            if (NetworkUtils.isNetworkAvailable(view.getContext())) {
                view.showLoadDataDialog();
                requestSearchResult(true, true, keyword, keyword, type);
            } else {
                ToastUtils.showResShort(R.string.net_work_notuse);
            }
        } else {
            ToastUtils.showShort("搜索关键词不能为空");
        }
    }

    /**
     * isFirstPage controls whether the view clears old results and whether a failure rolls pageNum
     * back; cur is the text sent to the server, and keyword is used only for tracking.
     */
    public final void requestSearchResult(boolean isProgress, final boolean isFirstPage, final String cur, final String keyword, final String type) {
        Observable<BookstoreSearchResultBeanInfo> mhObservable = Observable.create(new ObservableOnSubscribe<BookstoreSearchResultBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookstoreSearchResultBeanInfo> emitter) {
                BookstoreSearchResultBeanInfo mSearchSequential = null;
                try {
                    // pageNum and referType are read when the io thread runs, so callers must set
                    // them before subscribing.
                    mSearchSequential = BookApiService.getInstance(AppContextHolder.getContext())
                            .searchBooks(cur, type, pageNum, pageSize, referType);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // Exceptions are caught above and null is emitted instead, which RxJava hands to
                // onError; onError ends the loading and steps a later page back.
                emitter.onNext(mSearchSequential);
                emitter.onComplete();
            }
        });
        DisposableObserver<BookstoreSearchResultBeanInfo> searchObserver = new DisposableObserver<BookstoreSearchResultBeanInfo>() {
            @Override
            public void onStart() {
                // Runs when the subscription is made, before any response, so old results and the
                // progress view are set up first.
                view.clearEmptySearchData(isFirstPage);
                if (isProgress) {
                    view.showLoadProgress();
                }
            }

            @Override
            public void onNext(BookstoreSearchResultBeanInfo mSearchSequential) {
                view.dismissLoadDataDialog();
                if (mSearchSequential != null) {
                    if (mSearchSequential.isAccessSuccess()) {
                        trackSearchResult(keyword, mSearchSequential);

                        // The server's referType is kept and sent with the next page request;
                        // doSearch clears it for a new query.
                        referType = mSearchSequential.getReferType();
                    }
                }
                view.setSearchResultData(mSearchSequential, isFirstPage, pageNum);
                // A failed load-more page is rolled back so the same page is requested again; a
                // failed first page keeps pageNum "1".
                if (!isFirstPage && (mSearchSequential == null || !mSearchSequential.isAccessSuccess())) {
                    rollbackPage();
                }
                // Every response that reaches onNext, including failed ones, completes growth task
                // "4" and saves the search history.
                UserGrow.completeTask(view.getContext(), "4");
                // History is written to shared storage here, after a search, not when a key is
                // added.
                if (searchHotAndHistory != null) {
                    searchHotAndHistory.saveSearchHistoryToShareFile(view.getContext());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoadDataDialog();
                // On error the view gets null data with the same page flags, and the
                // pull-to-load-more state is ended.
                view.setSearchResultData(null, isFirstPage, pageNum);
                if (!isFirstPage) {
                    rollbackPage();
                }
                ToastUtils.showResShort(R.string.net_work_notcool);
                view.setPullLoadMoreCompleted();
            }

            @Override
            public void onComplete() {

            }
        };
        mhObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchObserver);
        // The same key is used for every search request, so disposeAll in clearHistory reaches the
        // latest one.
        requestHolder.put("searchBookRequest", searchObserver);
    }

    @Override
    public String getHotWord() {
        // Returns the clicked item's JSON, not a word; it is what analytics sends as gh_ps or ps.
        return jsonParams;
    }

    @Override
    public String getKeyword() {
        return currentKey;
    }

    @Override
    public String getSource() {
        // Returns the last keyword sent for prompts or search; currentKey, from getKeyword,
        // changes only when loadSearchPage runs.
        return keyword;
    }

    @Override
    public void reportScreenExposure() {
        // Runs on the thread pool; each screen index is logged once per search, until
        // trackSearchStart clears the list.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                if (recyclerView != null) {
                    int index = recyclerView.getScreenIndex();
                    // Checking before adding keeps repeat scrolls over the same screen from
                    // sending another event.
                    if (!hasExpScream.contains(index)) {
                        hasExpScream.add(index);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("screenIndex", index + "");
                        params.put("name", view.getTagName());
                        AppSdkFacade.getInstance()
                                .logEvent("screen_exposure", params, "");
                    }
                }
            }
        });
    }

    /**
     * Works like reportScreenExposure but uses its own list and event name, so a screen can be
     * reported once as exposed and once as clicked.
     */
    public void reportScreenClick() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                if (recyclerView != null) {
                    int index = recyclerView.getScreenIndex();
                    if (!hasClickScreen.contains(index)) {
                        hasClickScreen.add(index);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("screenIndex", index + "");
                        params.put("name", view.getTagName());
                        AppSdkFacade.getInstance()
                                .logEvent("screen_click", params, "");
                    }
                }
            }
        });
    }

    /**
     * Returns the searchWay recorded by loadSearchPage, which hideKeyboard sends as the type for
     * load-more requests.
     */
    public String getTagType() {
        return tagType;
    }

}
