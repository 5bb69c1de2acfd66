/*
 * Shows one rank in detail: a vertical list of its second-level entries on the left and a paged
 * list of books on the right. The rank bean and an optional starting second id come from the
 * arguments; the matching left entry is highlighted and the first page is requested from the
 * presenter at once. Picking another left entry stores its id and name and reloads the first page,
 * and tapping a book opens its detail screen. When the last page arrives, an update-time tip
 * slides down, pauses and slides back up, but only while the hosting rank activity's tip flag is
 * unset.
 */
package app.fragment;

import app.presenter.PresenterContract;
import app.presenter.RankTopPresenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.adapter.RankTopLeftStyle7Adapter;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.RankTopBookAdapter;
import app.common.ChannelUtils;
import app.common.NetworkUtils;
import app.common.ReaderFromBuilder;
import app.contract.RankListView;
import app.core.AppContextHolder;
import app.personal.BaseFragment;

import java.util.List;

/**
 * 描述:
 * 榜单详情fragment
 */
@SensorsDataFragmentTitle(title = "RankTopDetailFragmentStyle7")
public class RankTopStyle7DetailFragment extends BaseFragment implements RankListView {

    public PullLoadMoreRecyclerViewLinearLayout pullLoadMoreView;
    public LinearLayout loadingLayout;
    public LanvivioDefaultView defaultView;
    public RecyclerView recyclerView;
    public TextView tipsView;
    public RankTopLeftStyle7Adapter leftAdapter;
    public RankTopBookAdapter rightAdapter;
    public PresenterContract presenter;
    /**
     * Passed through from the arguments and returned by getStoreRankMark; null when that argument
     * is absent.
     */
    public String storeRankMark;

    /**
     * Current rank and second-level ids; retry, paging and getPI all reuse them.
     */
    public String rankId = "";
    public String secondId = "";
    /**
     * Null until a left entry is picked, since initData never sets it; it is handed to the book
     * adapter with each page.
     */
    public String categoryName;//选中的分类名称
    /**
     * Read from the utime argument; an empty value means no tip is shown.
     */
    public String updateTime = "";//最后更新时间

    @Override
    public String getPI() {
        // The page key joins both ids with an underscore, e.g. rank 7 and second 3 give 7_3.
        if (!TextUtils.isEmpty(buildPageKey())) {
            return buildPageKey();
        }

        return super.getPI();
    }

    public String buildPageKey() {
        return rankId + "_" + secondId;
    }

    @Override
    public String getTagName() {
        return "RankTopDetailFragmentStyle6";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_top_style7, container, false);
    }

    @Override
    public void initData(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The presenter exists even when the top bean is missing and initData returns early.
            presenter = new RankTopPresenter(this);
            RankTopResBeanInfo.RandTopBean topBean = (RankTopResBeanInfo.RandTopBean) bundle.getSerializable("top");
            if (topBean == null) {
                return;
            }
            String secondID = bundle.getString("second");
            updateTime = bundle.getString("utime");
            storeRankMark = bundle.getString("storeRankMark");
            List<RankTopResBeanInfo.RandSecondBean> randSecondResBeansList = topBean.rankSecondResBeans;
            rankId = topBean.id;
            // Without a second-id argument the first entry is used, so the list must then hold at
            // least one entry.
            if (TextUtils.isEmpty(secondID)) {
                secondId = randSecondResBeansList.get(0).id;
            } else {
                secondId = secondID;
            }
            // secondId is set before the left list is built, because findSelectedIndex matches
            // against it.
            showLeftList(randSecondResBeansList);
            // The first page is requested before the book adapter is created; the adapter is
            // attached right after.
            loadData(rankId, secondId, false);
            rightAdapter = new RankTopBookAdapter(getActivity(), true, topBean);
            pullLoadMoreView.setAdapter(rightAdapter);
        }
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerViewList);
        pullLoadMoreView = view.findViewById(R.id.recyclerViewDetail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The right pane uses a single-column vertical list.
        pullLoadMoreView.setLinearLayout();
        defaultView = view.findViewById(R.id.defaultview_nonet);
        loadingLayout = view.findViewById(R.id.linearlayout_loading);
        tipsView = view.findViewById(R.id.rank_tips);
    }

    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Retry reloads the first page of the current rank and second id.
                defaultView.setVisibility(View.GONE);
                loadData(rankId, secondId, false);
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
                // Paging keeps the current ids and asks for the next page.
                loadData(rankId, secondId, true);
            }
        });

        // Null items are ignored; for a book, ReaderFromBuilder is given the activity before the
        // detail screen is launched with the book id.
        rightAdapter.setOnItemClickListener((view1, data, position) -> {
            if (data != null) {
                ReaderFromBuilder.setReaderFrom(getActivity());
                BookDetailActivity.launch(getActivity(), data.bookId);
            }
        });
    }

    @Override
    public void setBookList(List<BookSimpleBean> bookSimpleBeanList, boolean hasMore) {
        // !hasMore tells the adapter the list is complete; categoryName may still be null here.
        rightAdapter.setBooks(bookSimpleBeanList, !hasMore, categoryName);
        // The tip is tried only on the last page, and only when an update time is known.
        if (!hasMore && !TextUtils.isEmpty(updateTime)) {
            showUpdateTime(updateTime);
        }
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
    public void setRankTopInfo(RankTopResBeanInfo resBeanInfo) {
        // Whether more pages may be requested comes from the presenter's response.
        pullLoadMoreView.setHasMore(resBeanInfo.isMoreData());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showLeftList(List<RankTopResBeanInfo.RandSecondBean> randSecondBeanList) {
        if (leftAdapter == null) {
            leftAdapter = new RankTopLeftStyle7Adapter(getContext());
        }
        if (randSecondBeanList != null) {
            // Highlights the entry whose id matches secondId, or the first one if none matches.
            int selectIndex = findSelectedIndex(randSecondBeanList);
            leftAdapter.setData(randSecondBeanList, selectIndex);
            recyclerView.setAdapter(leftAdapter);
            leftAdapter.setOnItemClickListener(new RankTopLeftStyle7Adapter.OnItemClickListener() {
                @Override
                public void onItemClick(RankTopResBeanInfo.RandSecondBean data) {
                    onLeftItemSelected(data);
                }
            });
        }
    }

    public void onLeftItemSelected(RankTopResBeanInfo.RandSecondBean data) {
        if (data != null) {
            // Only the second-level id changes; rankId stays, so the reload stays within the same
            // rank.
            secondId = data.id;
            categoryName = data.name;
            loadData(rankId, secondId, false);
        }
    }

    public final void loadData(String rankId, String secondId, boolean load) {
        // load true means a next-page request: the list stays on screen, and with no network only
        // a message is shown and load-more is ended.
        if (load) {
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                presenter.loadData(rankId, secondId, true);
            } else {
                showMessage(R.string.net_work_notuse);
                stopLoadMore();
            }
            return;
        }
        // First-page request: the loading layout replaces the list until a callback arrives;
        // without network the error view with retry is shown.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            loadingLayout.setVisibility(View.VISIBLE);
            pullLoadMoreView.setVisibility(View.GONE);
            defaultView.setVisibility(View.GONE);
            presenter.loadData(rankId, secondId, false);
        } else {
            onError();
        }
    }

    public final int findSelectedIndex(List<RankTopResBeanInfo.RandSecondBean> randSecondBeanList) {
        // Returns the first index whose id equals secondId, else 0; e.g. ids [a, b, c] with
        // secondId b give 1, and an unknown id gives 0. TextUtils.equals also treats two nulls as
        // equal.
        for (int i = 0; i < randSecondBeanList.size(); i++) {
            if (TextUtils.equals(randSecondBeanList.get(i).id, secondId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 展示更新时间提示tips
     */
    public final void showUpdateTime(String utime) {
        // Skipped entirely when the channel style is style5.
        if (TextUtils.equals("style5", ChannelUtils.getStyle())) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof RankTopActivity) {
            RankTopActivity rankTopActivity = (RankTopActivity) getActivity();
            // The flag lives on the activity, so once one call sets it, later calls skip the tip;
            // the fragment must also have its visible hint.
            if (!rankTopActivity.getTipsStatus() && getUserVisibleHint()) {
                rankTopActivity.setTipsStatus();
                String text = "更新时间：" + utime;
                tipsView.setText(text);
                showTips();
            }
        }
    }

    /**
     * 下移显示tips东西的方法
     */
    public final void showTips() {
        if (getActivity() == null) {
            return;
        }
        // 27 dp, converted to pixels, is the slide distance: the tip starts that far above its
        // place and slides down over 300 ms.
        int dimen = com.dz.lib.utils.DimensionUtils.dip2px(getActivity(), 27);
        ObjectAnimator downAnim = ObjectAnimator.ofFloat(tipsView, "translationY", -dimen, 0).setDuration(300);
        downAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible only when the slide starts, so it never shows before the animation.
                tipsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the slide-down starts the hide animation straight away.
                hideTips();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        downAnim.start();
    }

    /**
     * 上移隐藏tips东西
     */
    public final void hideTips() {
        // Without an activity the tip is hidden at once, with no animation.
        if (getActivity() == null) {
            tipsView.setVisibility(View.GONE);
            return;
        }
        int dimen = com.dz.lib.utils.DimensionUtils.dip2px(getActivity(), 27);
        ObjectAnimator upAnim = ObjectAnimator.ofFloat(tipsView, "translationY", 0, -dimen).setDuration(400);
        upAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tipsView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The tip stays in place for 1000 ms, then slides up over 400 ms, so it is on screen about
        // 1.7 s from the start of showTips.
        upAnim.setStartDelay(1000);
        upAnim.start();
    }

    @Override
    public String getStoreRankMark() {
        // Returns the storeRankMark argument read in initData.
        return storeRankMark;
    }
}
