/*
 * Lists the books of a classify category under a header of filter rows and pages through them.
 * setRecyclerLayout must run before initFilterData, bindBooks, handleStopLoad and onScrollIdle,
 * which use the adapter or layout it sets. A filter change reads every header row's selection into
 * filterParams, removes the header and requests page 1. Each request runs on an io thread and
 * reports to the view on the main thread; page advances only after a successful answer. bindBooks
 * turns hasMore off when a page is shorter than PAGE_SIZE, and handleStopLoad shows the end row
 * from that flag.
 */
package app.presenter;

import android.text.TextUtils;
import android.view.View;


import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.bean.classify.ClassifyLevelTwo;
import com.tormedex.view.ClassifyHeaderView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.ClassifyAdapter;
import adapter.ClassifyBookAdapter;
import app.api.BookApiService;
import app.common.AppSdkFacade;
import app.common.PrefsManager;
import app.contract.ClassifyView2;
import app.model.ClassifyFilterParams;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import model.BezierCurve;
import rx.disposable.DisposableManager;

/**
 * The books of a classify channel under its filter header. Choosing a filter reloads page 1;
 * a page shorter than PAGE_SIZE is the last.
 */
public class ClassifyPresenter {
    /**
     * FIRST_PAGE and NEXT_PAGE are type codes sent to loadBooks and checked in bindBooks; only
     * FIRST_PAGE replaces the list, so the two values need only differ.
     */
    public static final int FIRST_PAGE = 17;
    public static final int NEXT_PAGE = 18;
    private static final int PAGE_SIZE = 20;
    public ClassifyView2 view;
    public PullLoadMoreRecyclerViewLinearLayout recyclerLayout;
    public ClassifyBookAdapter adapter;
    public ClassifyFilterParams filterParams = new ClassifyFilterParams();
    public ClassifyHeaderView headerView;
    public DisposableManager disposables = new DisposableManager();
    /**
     * The last page answered successfully; a failed loadMore leaves it unchanged, so the next
     * attempt asks for the same page.
     */
    public int page = 1;

    public ClassifyPresenter(ClassifyView2 view) {
        this.view = view;
    }

    public void setRecyclerLayout(PullLoadMoreRecyclerViewLinearLayout layout) {
        recyclerLayout = layout;
        adapter = new ClassifyBookAdapter(view.getActivity());
        layout.setAdapter(adapter);
    }

    public void setFilterParams(ClassifyFilterParams params) {
        filterParams = params;
    }

    /** Builds the header: sub categories, statuses and rank orders; rows without choices are hidden. */
    public void initFilterData(ArrayList categoryList, ArrayList rankList, ArrayList statusList, String categoryId,
                               String categoryName, String categoryPos) {
        headerView = new ClassifyHeaderView(view.getActivity());
        headerView.setCategoryId(categoryId);
        headerView.setPresenter(this);
        headerView.setSub1List(categoryList);
        headerView.setSub2List(statusList);
        headerView.setSub3List(null);
        headerView.setRankList(rankList);
        showRow(headerView.sub1RecyclerView, categoryList);
        showRow(headerView.sub2RecyclerView, statusList);
        // The third row gets a null list, so it is always hidden.
        showRow(headerView.sub3RecyclerView, null);
        showRow(headerView.rankContainer, rankList);
        adapter.setHeader(headerView);
        view.addHeaderView(headerView);
    }

    private void showRow(View row, ArrayList list) {
        row.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A header row's choice changed: the filters are read again and page 1 is loaded. */
    public void onFilterChanged(ClassifyAdapter row) {
        ClassifyLevelTwo sub = choice(headerView.sub1Adapter);
        // An unselected row yields empty strings; only the sub category row also supplies a title.
        filterParams.subId = sub == null ? "" : sub.id;
        filterParams.subTitle = sub == null ? "" : sub.title;
        filterParams.statusId = idOf(choice(headerView.sub2Adapter));
        filterParams.tagId = idOf(choice(headerView.sub3Adapter));
        filterParams.rankId = idOf(choice(headerView.rankAdapter));
        // The header is taken off the view before page 1 of the new filter is requested.
        view.removeHeaderView(headerView);
        requestCategoryData(filterParams.categoryId);
    }

    private static ClassifyLevelTwo choice(ClassifyAdapter row) {
        return row == null ? null : row.getSelected();
    }

    private static String idOf(ClassifyLevelTwo item) {
        return item == null ? "" : item.id;
    }

    /** Shows a page of books (FIRST_PAGE replaces the list); a short page is the last. */
    public void bindBooks(int type, ArrayList<ClassifyBook> books) {
        // For example, 20 books keep hasMore on, while 19 books or a null list turn it off.
        recyclerLayout.setHasMore(books != null && books.size() >= PAGE_SIZE);
        adapter.setBooks(books, type == FIRST_PAGE,
                new BezierCurve(filterParams.categoryName, filterParams.subTitle, filterParams.categoryId));
    }

    public void requestCategoryData(String categoryId) {
        filterParams.categoryId = categoryId;
        request(1);
    }

    public void loadMore() {
        request(page + 1);
    }

    private void request(final int requested) {
        // Captures the params object in use now; a later setFilterParams does not affect this
        // request, but changes to this object's fields before the io work runs do.
        final ClassifyFilterParams p = filterParams;
        DisposableObserver<ClassifyBean> observer = new DisposableObserver<ClassifyBean>() {
            @Override
            public void onNext(ClassifyBean bean) {
                if (bean == null || !bean.isSuccess()) {
                    failed(requested);
                    return;
                }
                ArrayList<ClassifyBook> books = booksOf(bean, p.categoryId);
                // Set even when the page is empty, so an empty later page still advances page.
                page = requested;
                if (books.isEmpty()) {
                    // An empty first page shows the empty state; an empty later page tells the
                    // view there is no more.
                    if (requested == 1) {
                        view.showEmpty();
                    } else {
                        view.noMore();
                    }
                } else {
                    view.showView();
                    view.loadBooks(requested == 1 ? FIRST_PAGE : NEXT_PAGE, books);
                }
                view.stopLoad();
            }

            @Override
            public void onError(Throwable e) {
                failed(requested);
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<ClassifyBean>() {
            @Override
            public void subscribe(ObservableEmitter<ClassifyBean> e) throws Exception {
                int pref = PrefsManager.getInstance(view.getContext()).getPersonReadPref();
                // Gender is sent only for a preference of 1 or 2; for example, a preference of 0
                // sends "".
                String gender = pref == 1 || pref == 2 ? String.valueOf(pref) : "";
                e.onNext(BookApiService.getInstance(view.getContext()).getClassify("",
                        TextUtils.isEmpty(p.subId) ? p.categoryId : p.subId, "", p.statusId, gender, p.rankId, String.valueOf(requested)));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // Every request is stored under the single key "request".
        disposables.put("request", observer);
    }

    private void failed(int requested) {
        // A failed later page only ends the loading indicator, and the books already shown stay.
        if (requested == 1) {
            view.onError();
        }
        view.stopLoad();
    }

    /** The books of the category in the answer (of its first category when none matches). */
    static ArrayList<ClassifyBook> booksOf(ClassifyBean bean, String categoryId) {
        ArrayList<ClassifyBean.Category> list = bean.getCategory_list();
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        // Starts from the first category; the loop does not break, so the last matching category
        // wins, and with no match, for example for id "X" in [A, B], A's books are used.
        ClassifyBean.Category found = list.get(0);
        for (ClassifyBean.Category c : list) {
            if (TextUtils.equals(c.id, categoryId)) {
                found = c;
            }
        }
        // A null book list becomes an empty list, so callers can check isEmpty without a null
        // check.
        return found.bookList == null ? new ArrayList<ClassifyBook>() : found.bookList;
    }

    /** The list shows no books: only the header and the empty row stay. */
    public void handleEmpty() {
        adapter.setBooks(null, true, null);
        view.showView();
    }

    /** A load has ended: the closing row shows once there are no further pages. */
    public void handleStopLoad() {
        // The closing row is shown exactly when the layout has no more pages.
        adapter.setShowEnd(!recyclerLayout.isHasMore());
    }

    /** Logs which screenful of the list was looked at. */
    public void onScrollIdle() {
        HashMap<String, String> params = new HashMap<>();
        params.put("screenIndex", String.valueOf(recyclerLayout.getScreenIndex()));
        params.put("cid", filterParams.categoryId);
        AppSdkFacade.getInstance().logEvent("flejb_screen", params, "");
    }

    public String getPageId() {
        // With no sub category, the page id uses "-1"; for example, category "12" gives "12_-1".
        return filterParams.categoryId + "_" + (TextUtils.isEmpty(filterParams.subId) ? "-1" : filterParams.subId);
    }

    public void destroy() {
        disposables.disposeAll();
    }
}
