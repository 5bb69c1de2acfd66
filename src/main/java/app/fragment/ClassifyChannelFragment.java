/*
 * Shows one category channel of a classify screen: a pull-to-load book list driven by a
 * ClassifyPresenter, with a loading view and an error view that can retry. initView creates the
 * presenter and hands it the list. initData reads the category and filter lists from the fragment
 * arguments, then either binds preloaded books (category position "0") or requests them. The
 * presenter calls back through the ClassifyView2 methods to show, stop or end loading. A scroll
 * listener moves the header's rank view into a floating container once the scroll offset passes a
 * threshold measured from the header.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.ClassifyHeaderView;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.NetworkUtils;
import app.contract.ClassifyView2;
import app.common.AppSdkFacade;
import app.model.ClassifyFilterParams;
import app.personal.BaseFragment;
import app.popup.ToastUtils;
import app.presenter.ClassifyPresenter;

import java.util.ArrayList;
import java.util.HashMap;

@SensorsDataFragmentTitle(title = "ClassifyChannelFragment")
public class ClassifyChannelFragment extends BaseFragment implements ClassifyView2 {

    /**
     * Created in initView and used by initData, the scroll listener and the view callbacks, so
     * initView must run before any of them.
     */
    public ClassifyPresenter presenter;

    public String categoryId;
    public String categoryPosition;
    public String categoryName;

    public ClassifyFilterParams filterParams;
    public LanvivioDefaultView emptyView;
    public PullLoadMoreRecyclerViewLinearLayout recyclerLayout;
    public View loadingView;
    /**
     * floatingVisible is true while the rank view sits in suspendView, and headerFloating is true
     * while it is back in the header. Each show or hide call sets the two opposite to each other,
     * and each returns early when its own flag is already set, so repeated scroll events do not
     * move the view again. Both start false, so the first hide call still re-attaches the rank
     * view.
     */
    public boolean floatingVisible;
    public boolean headerFloating;
    /**
     * Scroll offset in pixels past which the rank view floats. It stays 0 until the delayed
     * measurement in addHeaderView or removeHeaderView runs, so until then any positive offset
     * floats the view.
     */
    public int scrollThreshold;
    public ClassifyHeaderView headerView;
    public FrameLayout suspendView;
    /**
     * Second half of the getPS value, where it is replaced by "-1" when empty.
     */
    public String subId;

    /**
     * Moves the header's rank view into the suspend container once the list is scrolled past the header,
     * and gives it back to the header when scrolled up again.
     */
    public class ClassifyScrollListener extends RecyclerView.OnScrollListener {

        public ClassifyScrollListener() {
        }

        /**
         * Estimates the vertical scroll distance as the first visible item's position times its
         * height, minus its top, which is negative when the item is partly scrolled off. For
         * example, position 2, height 300 and top -50 give 600 + 50 = 650. The estimate assumes
         * items of equal height. If no view is found for that position, both factors stay 0 and
         * the result is 0.
         */
        public final int getFirstItemOffset() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerLayout.getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            View view = layoutManager.findViewByPosition(firstVisiblePosition);

            int cellHeight = 0;
            int cellTop = 0;
            if (view != null) {
                cellHeight = view.getHeight();
                cellTop = view.getTop();
            }

            return firstVisiblePosition * cellHeight - cellTop;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int itemOffset = getFirstItemOffset();

            // Runs on every scroll event; the flag guards in the two methods keep this from
            // re-parenting the view each time.
            if (itemOffset > scrollThreshold) {
                showFloatingHeader();
            } else {
                hideFloatingHeader();
            }
        }

        /**
         * Gives the rank view back to the header. suspendView is emptied before the header
         * re-attaches the view, since an Android view can have only one parent.
         */
        public final void hideFloatingHeader() {
            if (headerFloating)
                return;

            if (headerView == null)
                return;

            suspendView.setVisibility(View.GONE);
            suspendView.removeAllViews();

            headerView.attachRankView();
            headerFloating = true;
            floatingVisible = false;
        }

        /**
         * Takes the rank view out of the header with detachRankView and places it alone in the
         * suspend container. The header must release the view before addView receives it.
         */
        public final void showFloatingHeader() {
            if (floatingVisible)
                return;

            if (headerView == null)
                return;
            View rankView = headerView.detachRankView();

            suspendView.removeAllViews();
            suspendView.addView(rankView);
            suspendView.setVisibility(View.VISIBLE);

            floatingVisible = true;
            headerFloating = false;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling stops the presenter is notified; every other state goes to the base
            // listener.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                presenter.onScrollIdle();
            } else {
                super.onScrollStateChanged(recyclerView, newState);
            }
        }
    }

    @Override
    public void initView(View rootView) {
        recyclerLayout = (PullLoadMoreRecyclerViewLinearLayout) rootView.findViewById(R.id.pullLoadMoreRecyclerViewLinearLayout);
        loadingView = rootView.findViewById(R.id.view_loading);

        recyclerLayout.setAllReference(false);
        recyclerLayout.setLinearLayout();

        emptyView = (LanvivioDefaultView) rootView.findViewById(R.id.defaultview_nonet);
        presenter = new ClassifyPresenter(this);
        suspendView = (FrameLayout) rootView.findViewById(R.id.fl_suspend_view);

        presenter.setRecyclerLayout(recyclerLayout);
    }

    @Override
    public void initData(View rootView) {
        // Shows the loading view and hides the list until showView or onError swaps them.
        loadingView.setVisibility(View.VISIBLE);
        setLoadingVisible(false);
        // The arguments must be present, because the bundle is read without a null check.
        Bundle bundle = getArguments();
        categoryPosition = bundle.getString("categoryPos");
        categoryId = bundle.getString("categoryId");
        categoryName = bundle.getString("categoryName");
        ArrayList categoryList = (ArrayList) bundle.getSerializable("categoryList");
        ArrayList rankList = (ArrayList) bundle.getSerializable("rankList");
        ArrayList statusList = (ArrayList) bundle.getSerializable("statusList");
        ArrayList<ClassifyBook> bookList = (ArrayList<ClassifyBook>) bundle.getSerializable("bookList");

        filterParams = new ClassifyFilterParams();
        presenter.setFilterParams(filterParams);
        // Seeds the filter with the category name and id taken from the arguments.
        filterParams.categoryName = categoryName;
        filterParams.categoryId = categoryId;

        presenter.initFilterData(categoryList, rankList, statusList, categoryId, categoryName, categoryPosition);
        // Position "0" arrives with its first page already in the arguments as bookList. It is
        // bound directly with type 17 and shown without a request, while every other position
        // fetches its books by categoryId.
        if ("0".equals(categoryPosition)) {
            presenter.bindBooks(17, bookList);
            showView();
        } else {
            requestData();
        }

    }

    public void requestData() {
        // Without a network this goes straight to onError, which shows the retry view; clicking
        // that view calls this method again.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            presenter.requestCategoryData(categoryId);
        } else {
            onError();
        }
    }

    @Override
    public void setListener(View rootView) {
        recyclerLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {

            // Pull-to-refresh does nothing here; only load-more reaches the presenter.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }

        });
        emptyView.setOperClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The error view is hidden before retrying, and requestData shows it again if the
                // network is still unavailable.
                emptyView.setVisibility(View.GONE);
                requestData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerLayout.addScrollListener(new ClassifyScrollListener());
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classify_channel, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view on every resume, tagged with type "2"; isCustomPv returns true for
        // this fragment.
        reportPageView();
    }

    public final void reportPageView() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        AppSdkFacade.getInstance().logPv(this, params, null);
    }

    /**
     * Despite its name, this toggles the book list rather than the loading view: true shows the
     * list, and false removes it from the layout.
     */
    public final void setLoadingVisible(boolean visible) {
        recyclerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showView() {
        loadingView.setVisibility(View.GONE);
        setLoadingVisible(true);
    }

    @Override
    public void onError() {
        // Hides the list and shows the error view with its retry action.
        setLoadingVisible(false);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        // Ends any pull in progress and turns off further load-more before the presenter handles
        // the empty state.
        recyclerLayout.setPullLoadMoreCompleted();
        recyclerLayout.setIsLoadMore(false);
        recyclerLayout.setHasMore(false);

        if (presenter != null) {
            presenter.handleEmpty();
        }
    }

    @Override
    public void loadBooks(int type, ArrayList<ClassifyBook> pageList) {
        // Only a non-empty page turns paging on. An empty or null page leaves the has-more state
        // as it was and is still passed to bindBooks.
        if (pageList != null && pageList.size() > 0) {
            recyclerLayout.setHasMore(true);
        }
        presenter.bindBooks(type, pageList);
    }

    @Override
    public void stopLoad() {
        // Posted to the list so that the state reset runs on the main thread.
        recyclerLayout.post(new Runnable() {
            @Override
            public void run() {
                recyclerLayout.setPullLoadMoreCompleted();
                recyclerLayout.setIsLoadMore(false);
                if (presenter != null) {
                    presenter.handleStopLoad();
                }
            }
        });
    }

    @Override
    public void noMore() {
        // Does the same reset as stopLoad, also turns has-more off, and shows a short "no more
        // data" toast.
        recyclerLayout.post(new Runnable() {
            @Override
            public void run() {
                recyclerLayout.setPullLoadMoreCompleted();
                recyclerLayout.setIsLoadMore(false);
                recyclerLayout.setHasMore(false);
                ToastUtils.showResShort(R.string.no_more_data);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();

    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public String getTagName() {

        return "ClassifyChannelFragment";
    }

    @Override
    public String getPI() {
        return presenter.getPageId();
    }

    @Override
    public String getPS() {
        // Empty ids are written back as "-1" into the fields themselves, so later reads also see
        // "-1". For example, categoryId "12" with no subId gives "12_-1".
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "-1";
        }
        if (TextUtils.isEmpty(subId)) {
            subId = "-1";
        }
        return categoryId + "_" + subId;
    }

    @Override
    public void addHeaderView(ClassifyHeaderView headerView) {
        // Keeps the given header and measures the threshold 500 ms later, after the header has had
        // time to lay out. Scroll events before then compare against the previous threshold.
        this.headerView = headerView;
        this.headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollThreshold = ClassifyChannelFragment.this.headerView.getAllRecyclerViewHeight();
            }
        }, 500);
    }

    @Override
    public void removeHeaderView(ClassifyHeaderView headerView) {
        // Does the same as addHeaderView: stores the header passed in and re-measures the
        // threshold after the delay.
        this.headerView = headerView;
        this.headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollThreshold = ClassifyChannelFragment.this.headerView.getAllRecyclerViewHeight();
            }
        }, 500);
    }
}
