/*
 * Shows a two-pane category screen: a vertical list of rank types on the left and a two-column
 * grid on the right, where the right adapter decides how many columns each item spans. The
 * arguments supply the rank types plus topic and category lists, and the first rank type is
 * selected at once. Selecting a type either fills the grid from the merged topic and category
 * list, waiting until the fragment is visible, or stores its parent and second ids and asks the
 * presenter for the first page. The presenter answers through the view callbacks, which switch
 * between the grid, the loading layout and the default view. Retry and paging reuse the stored
 * ids.
 */
package app.fragment;

import app.presenter.RankListContract;
import app.presenter.RankListPresenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.adapter.MainTypeNewLeftAdapter;
import com.tormedex.adapter.MainTypeNewRightAdapter;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.book.TypedBean;
import app.common.NetworkUtils;
import app.contract.RankView;
import app.core.AppContextHolder;
import app.personal.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:
 * 新首页分类fragment
 */
@SensorsDataFragmentTitle(title = "NativeTypeNewContentFragment")
public class MainTypeContentFragment extends BaseFragment implements RankView {

    /**
     * Right-hand paging list; it gets the grid layout manager in initView and the right adapter in
     * initData.
     */
    public PullLoadMoreRecyclerViewLinearLayout pullLoadMoreView;
    public LinearLayout loadingLayout;
    public LanvivioDefaultView defaultView;
    public RecyclerView leftRecyclerView;
    public MainTypeNewLeftAdapter leftAdapter;
    public MainTypeNewRightAdapter rightAdapter;
    /**
     * Assigned only in initData, and only when arguments exist; its results come back through
     * setRankData, setRankTop and the show and error methods.
     */
    public RankListContract presenter;

    /**
     * Ids of the last type-3 selection; retry, paging and getPI all reuse them.
     */
    public String parentId = "";
    public String secondId = "";
    public String categoryId = "";
    public String categoryName = "";
    public String categoryPos = "";
    /**
     * Built once from the arguments by buildTopicList and shown as is whenever a type-4 entry is
     * selected.
     */
    public List<TypedBean> topicCategoryList;

    /**
     * Time in ms of the last accepted click on the right grid, used for the one-second debounce.
     */
    public long lastClickTime;
    /**
     * Mirrors the last visibility hint; a type-4 selection made while hidden is kept in
     * pendingRankType and replayed on becoming visible, and dataLoaded stops it from being
     * replayed once shown.
     */
    public boolean userVisible;
    public boolean dataLoaded;
    public MainTypeBean.RankTypeBean pendingRankType;

    @Override
    public String getTagName() {
        return "NewMainTypeContentFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_typecontent_new, container, false);
    }

    @Override
    public void initData(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The presenter is created before showRankList, because selecting the first rank type
            // calls into it.
            presenter = new RankListPresenter(this);
            ArrayList<MainTypeBean.RankTypeBean> rankList = (ArrayList<MainTypeBean.RankTypeBean>) bundle.getSerializable("rankList");
            buildTopicList(bundle);
            categoryId = (String) bundle.get("categoryId");
            categoryName = (String) bundle.get("categoryName");
            categoryPos = (String) bundle.get("categoryPos");
            pullLoadMoreView.setAdapter(rightAdapter);

            // Filling the left list also selects its first entry, which starts the first load or
            // the deferred topic list.
            showRankList(rankList);
        }
    }

    @Override
    public void initView(View view) {
        leftRecyclerView = view.findViewById(R.id.recyclerViewList);
        pullLoadMoreView = view.findViewById(R.id.recyclerViewDetail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        leftRecyclerView.setLayoutManager(layoutManager);
        // Two spans per row; the lookup asks the right adapter for each position, so a position
        // returning 2 fills a whole row and one returning 1 takes half of it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return rightAdapter.getSpanSize(position);
            }
        });
        // The lookup reads rightAdapter only when the grid lays out, so the adapter can be created
        // after the lookup is defined.
        rightAdapter = new MainTypeNewRightAdapter(getActivity());
        pullLoadMoreView.setLayoutManager(gridLayoutManager);
        defaultView = view.findViewById(R.id.defaultview_nonet);
        loadingLayout = view.findViewById(R.id.linearlayout_loading);
    }

    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Retry from the default view reloads the first page with the last stored ids.
                defaultView.setVisibility(View.GONE);
                loadData(parentId, secondId, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pullLoadMoreView.setAllReference(false);
        pullLoadMoreView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Paging request: no loading overlay, and with no network it only shows a message
                // and ends the load-more state.
                loadData(parentId, secondId, true);
            }
        });

        rightAdapter.setOnItemClickListener(new MainTypeNewRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TypedBean data, int position) {
                long currentTime = System.currentTimeMillis();
                // Clicks within 1000 ms of the last accepted one are dropped. With the last
                // accepted click at 5000 ms, a click at 5800 is ignored and leaves lastClickTime
                // at 5000, while one at 6000 goes through.
                if (currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                // The timestamp is already updated here, so a click dropped because the activity
                // is gone or finishing still starts a new debounce window.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                presenter.onItemClick(data, position, categoryId, categoryName, categoryPos);
            }
        });
    }

    public void showRankList(List<MainTypeBean.RankTypeBean> data) {
        if (leftAdapter == null) {
            leftAdapter = new MainTypeNewLeftAdapter(getContext());
        }
        // A null or empty list leaves the left pane without an adapter and selects nothing, so the
        // other views keep whatever state they had.
        if (data != null && data.size() > 0) {
            leftAdapter.setData(data);
            leftAdapter.setOnItemClickListener(new MainTypeNewLeftAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MainTypeBean.RankTypeBean data) {
                    onRankTypeSelected(data);
                }
            });
            leftRecyclerView.setAdapter(leftAdapter);
            showView();
            // Always starts on the first entry; its type decides whether data is loaded or the
            // topic list is shown.
            selectRankType(data.get(0));
        }
    }

    @Override
    public void setRankData(MainTypeBean.RankTypeBean rankTypeBean, List<TypedBean> rankBeanList, boolean hasMore) {
        // The selected left position is passed along with the items; 0 is used if the left adapter
        // was never created.
        int firstVisibleLeft = leftAdapter != null ? leftAdapter.getSelectedPosition() : 0;
        // The adapter receives !hasMore, so a last page passes true.
        rightAdapter.setData(rankBeanList, rankTypeBean, categoryId, categoryName, categoryPos, !hasMore, firstVisibleLeft);
    }

    @Override
    public void setRankTop(RankTopResBeanInfo resBeanInfo) {
        // Whether the paging list may ask for another page comes from the presenter's response.
        pullLoadMoreView.setHasMore(resBeanInfo.isMoreData());
    }

    @Override
    public void showEmpty() {
        if (isAdded()) {
            pullLoadMoreView.setVisibility(View.GONE);
            defaultView.setImageviewMark(R.drawable.ic_default_empty);
            defaultView.settextViewTitle(getString(R.string.string_vip_empty));
            defaultView.setOprateTypeState(8);
            defaultView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadProgresss() {
        if (loadingLayout.getVisibility() == View.GONE)
            loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        if (loadingLayout.getVisibility() == View.VISIBLE)
            loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showView() {
        pullLoadMoreView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        if (isAdded()) {
            loadingLayout.setVisibility(View.GONE);
            pullLoadMoreView.setVisibility(View.GONE);
            defaultView.setImageviewMark(R.drawable.ic_default_nonet);
            defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
            defaultView.setTextviewOper(getString(R.string.string_reference));
            defaultView.setOprateTypeState(0);
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopLoadMore() {
        pullLoadMoreView.setPullLoadMoreCompleted();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ALog.d("setUserVisibleHint::" + isVisibleToUser + "   " + categoryName);
        userVisible = isVisibleToUser;
        // Only a deferred type-4 selection is replayed here; type-3 loads start on selection
        // whatever the visibility.
        if (isVisibleToUser && !dataLoaded && pendingRankType != null) {
            onRankTypeSelected(pendingRankType);
        }
    }

    @Override
    public String getPI() {
        // The page key joins both ids with an underscore, e.g. parentId 12 and secondId 34 give
        // 12_34.
        if (!TextUtils.isEmpty(buildPageKey())) {
            return buildPageKey();
        }

        return super.getPI();
    }

    public String buildPageKey() {
        return parentId + "_" + secondId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null when the fragment had no arguments, hence the check.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onRankTypeSelected(MainTypeBean.RankTypeBean rankTypeBean) {
        if (rankTypeBean != null) {
            // The presenter learns the type first, so later callbacks and item clicks use it; the
            // grid is scrolled back to the top for each new selection.
            presenter.setRankType(rankTypeBean);
            pullLoadMoreView.scrollToPosition(0);
            switch (rankTypeBean.type) {
                // shows the topic and category list passed in the arguments
                case 4:
                    // While hidden, the selection is only remembered for setUserVisibleHint. When
                    // visible, the local list is shown with hasMore false and paging is switched
                    // off, because the whole list is already in memory.
                    if (!userVisible) {
                        pendingRankType = rankTypeBean;
                    } else {
                        setRankData(rankTypeBean, topicCategoryList, false);
                        disableLoadMore();
                        showView();
                        dataLoaded = true;
                    }
                    break;
                // loads the selected rank
                case 3:
                    // The ids are stored before loading, so retry, paging and getPI follow this
                    // selection.
                    parentId = rankTypeBean.parentId;
                    secondId = rankTypeBean.secondId;
                    loadData(parentId, secondId, false);
                    break;
                default:
                    break;
            }
        }
    }

    public final void loadData(String rankId, String secondId, boolean load) {
        // load true means a next-page request: the current list stays on screen and the presenter
        // is called with true.
        if (load) {
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                presenter.loadBookList(rankId, secondId, true);
            } else {
                showMessage(R.string.net_work_notuse);
                stopLoadMore();
            }
            return;
        }
        // First-page request: the loading layout replaces the list and the default view until a
        // callback arrives; without network, the error view with its retry button is shown
        // instead.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            loadingLayout.setVisibility(View.VISIBLE);
            pullLoadMoreView.setVisibility(View.GONE);
            defaultView.setVisibility(View.GONE);
            presenter.loadBookList(rankId, secondId, false);
        } else {
            onError();
        }
    }

    public final void selectRankType(MainTypeBean.RankTypeBean rankTypeBean) {
        onRankTypeSelected(rankTypeBean);
    }

    public final void disableLoadMore() {
        pullLoadMoreView.setHasMore(false);
    }

    public final void buildTopicList(Bundle bundle) {
        // Rebuilt from scratch on each call. Each non-null list is preceded by a title item, 1 for
        // topics and 2 for categories; e.g. topics [a, b] and no categories give [title 1, a, b].
        // An empty list still gets its title, and the raw lists are expected to hold TypedBean
        // items.
        topicCategoryList = new ArrayList<>();
        ArrayList topicList = (ArrayList) bundle.getSerializable("topicList");
        ArrayList categoryList = (ArrayList) bundle.getSerializable("categoryList");
        if (topicList != null) {
            MainTypeBean.TypeTitleBean typeTopicTitleBean = new MainTypeBean.TypeTitleBean(1);
            topicCategoryList.add(typeTopicTitleBean);
            topicCategoryList.addAll(topicList);
        }
        if (categoryList != null) {
            MainTypeBean.TypeTitleBean typeCategoryTitleBean = new MainTypeBean.TypeTitleBean(2);
            topicCategoryList.add(typeCategoryTitleBean);
            topicCategoryList.addAll(categoryList);
        }
    }

}
