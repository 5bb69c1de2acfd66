/*
 * Shows one top-level rank as a left list of its second-level ranks and a right pull-to-load list
 * of books for the selected entry. initData reads the rank from the arguments, picks the selected
 * second rank, fills the left list and starts the first load through a RankTopPresenter. Selecting
 * another entry reloads with that entry's id. The presenter answers through RankListView callbacks
 * that switch between the loading, list, empty and error states. A fresh page can briefly slide in
 * an update-time tip, at most once per hosting RankTopActivity.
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
import com.tormedex.adapter.RankTopLeftStyle6Adapter;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.RankBookAdapter;
import app.common.ChannelUtils;
import app.common.NetworkUtils;
import app.common.ReaderFromBuilder;
import app.common.ThemeStyle;
import app.core.AppContextHolder;
import app.contract.RankListView;
import app.personal.BaseFragment;

import java.util.List;

@SensorsDataFragmentTitle(title = "RankTopDetailFragmentStyle6")
public class RankTopStyle6Fragment extends BaseFragment implements RankListView {

    public RecyclerView leftList;
    public RankTopLeftStyle6Adapter adapter;
    public TextView tipsView;
    public LanvivioDefaultView emptyView;
    public PullLoadMoreRecyclerViewLinearLayout recyclerLayout;
    public RankBookAdapter bookAdapter;
    public PresenterContract presenter;
    public LinearLayout loadingLayout;
    public String updateTime = "";
    /**
     * topId and secondId start empty rather than null; together they form the page key and the ids
     * of every load request.
     */
    public String topId = "";
    public String secondId = "";
    /**
     * Set only when the user picks an entry, and passed along with each book list.
     */
    public String secondName;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_top_style6, container, false);
    }

    @Override
    public void initView(View rootView) {
        leftList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);

        recyclerLayout = (PullLoadMoreRecyclerViewLinearLayout) rootView.findViewById(R.id.recyclerViewDetail);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        leftList.setLayoutManager(linearLayoutManager);
        if(ThemeStyle.isStyle19()){
            leftList.setBackgroundColor(getResources().getColor(R.color.color_100_EFE9E3)) ;
        }
        recyclerLayout.setLinearLayout();
        emptyView = (LanvivioDefaultView) rootView.findViewById(R.id.defaultview_nonet);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_loading);

        tipsView = (TextView) rootView.findViewById(R.id.rank_tips);
    }

    @Override
    public void initData(View rootView) {
        Bundle bundle = getArguments();
        // Without arguments, or without a "top" rank, nothing is loaded; bookAdapter stays null,
        // and without arguments the presenter does too.
        if (bundle != null) {
            presenter = new RankTopPresenter(this);

            RankTopResBeanInfo.RandTopBean top = (RankTopResBeanInfo.RandTopBean) bundle.getSerializable("top");
            if (top == null) {
                return;
            }
            String second = bundle.getString("second");
            updateTime = bundle.getString("utime");
            List<RankTopResBeanInfo.RandSecondBean> secondBeans = top.rankSecondResBeans;
            topId = top.id;
            // An empty "second" argument selects the first second-level rank, so top must carry at
            // least one.
            if (TextUtils.isEmpty(second)) {
                secondId = secondBeans.get(0).id;
            } else {
                secondId = second;
            }
            // Runs after secondId is settled, so findSecondIndex can mark the selected entry.
            bindSecondList(secondBeans);
            loadData(topId, secondId, false);
            // bookAdapter is created here, after the first request is sent. setListener uses it,
            // so initData must have run with valid arguments first.
            bookAdapter = new RankBookAdapter(getActivity(), true, top);
            recyclerLayout.setAdapter(bookAdapter);
        }
    }


    public void bindSecondList(List<RankTopResBeanInfo.RandSecondBean> secondBeans) {
        // The left adapter is created once and reused; a null list leaves the left list unbound.
        if(adapter==null) {
            adapter = new RankTopLeftStyle6Adapter(getContext());
        }
        if (secondBeans != null) {
            int index = findSecondIndex(secondBeans);
            adapter.setData(secondBeans, index);
            leftList.setAdapter(adapter);
            adapter.setOnItemSelectListener(new RankTopLeftStyle6Adapter.OnItemSelectListener() {
                @Override
                public void onItemSelected(RankTopResBeanInfo.RandSecondBean secondBean) {
                    onSecondSelected(secondBean);
                }
            });
        }
    }

    /**
     * Null selections are ignored. Otherwise the choice becomes the current rank, its name is kept
     * for setBookList, and a fresh first-page load starts.
     */
    public void onSecondSelected(RankTopResBeanInfo.RandSecondBean item) {
        if (item != null) {
            secondId = item.id;
            secondName = item.name;
            loadData(topId, secondId, false);
        }
    }

    public final void loadData(String topId, String secondId, boolean isLoadMore) {
        // Load-more without a network shows a message and ends the pull state. A first-page load
        // without a network shows the error view instead; with a network it shows only the loading
        // layout before asking the presenter.
        if (isLoadMore) {
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                presenter.loadData(topId, secondId, true);
            } else {
                showMessage(R.string.net_work_notuse);
                stopLoadMore();
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                recyclerLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                presenter.loadData(topId, secondId, false);
            } else {
                onError();
            }
        }
    }

    /**
     * Returns the index of the entry whose id equals secondId, or 0 if none matches. For example,
     * ids a, b and c with secondId "b" give 1, while secondId "z" gives 0.
     */
    public final int findSecondIndex(List<RankTopResBeanInfo.RandSecondBean> secondBeans) {
        for (int i = 0; i < secondBeans.size(); i++) {
            if (TextUtils.equals(secondBeans.get(i).id, secondId)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void setListener(View rootView) {
        emptyView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                // Retries the first page of the current top and second rank.
                loadData(topId, secondId, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerLayout.setAllReference(false);

        // Only load-more is wired up, and it continues the current top and second rank.
        recyclerLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadData(topId, secondId, true);
            }
        });
        bookAdapter.setOnItemClickListener(new RankBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BookSimpleBean item, int position) {
                if (item != null) {
                    // Records where the reader came from before opening the detail page for the
                    // tapped book.
                    ReaderFromBuilder.setReaderFrom(getActivity());
                    BookDetailActivity.launch(getActivity(), item.bookId);
                }
            }
        });

    }

    @Override
    public String getStatisticCategoryId() {
        return "0";
    }

    @Override
    public String getTagName() {

        return "RankTopDetailFragmentStyle6";
    }

    @Override
    public String getPI() {
        // Uses topId_secondId as the page id; for example, top "3" with second "7" gives "3_7".
        if (!TextUtils.isEmpty(getPageKey())) {
            return getPageKey();
        }
        return super.getPI();
    }

    public String getPageKey() {
        return topId + "_" + secondId;
    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo info) {
        // Enables or disables paging from each response's more-data flag.
        recyclerLayout.setHasMore(info.isMoreData());
    }

    @Override
    public void setBookList(List<BookSimpleBean> beans, boolean isLoadMore) {
        // The second argument is true for a first page and false for a load-more page. Only a
        // first page, with a non-empty updateTime, can trigger the update-time tip.
        bookAdapter.setBooks(beans, !isLoadMore,secondName);
        if (!isLoadMore && !TextUtils.isEmpty(updateTime)) {
            showUpdateTime(updateTime);
        }
    }


    public final void showUpdateTime(String updateTime) {
        // The tip is skipped in channel style "style5", when the host is not a RankTopActivity,
        // when the activity already reports its tip as shown, or when this fragment is not visible
        // to the user. Setting the activity flag before showing the tip keeps other fragments in
        // the same activity from showing it again.
        if (TextUtils.equals("style5", ChannelUtils.getStyle())) {
            return;
        }
        if (getActivity() != null) {
            if (getActivity() instanceof RankTopActivity) {
                if (!((RankTopActivity) getActivity()).getTipsStatus() && getUserVisibleHint()) {
                    ((RankTopActivity) getActivity()).setTipsStatus();
                    tipsView.setText("更新时间：" + updateTime);
                    showTips();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Slides the tip up by 27 dp over 400 ms after a one-second delay, then hides it when the
     * animation ends. Without an activity the tip is hidden at once with no animation.
     */
    public final void hideTips() {
        if (getActivity() == null) {
            tipsView.setVisibility(View.GONE);
            return;
        }
        int moveHeight = com.dz.lib.utils.DimensionUtils.dip2px(getActivity(), 27);

        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsView, "translationY", 0, -moveHeight).setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tipsView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.setStartDelay(1000);

        animator.start();

    }

    /**
     * Slides the tip down from 27 dp above into place over 300 ms, making it visible as the
     * animation starts. When the animation ends it chains into hideTips, so the tip rests in place
     * for about one second before sliding away.
     */
    public final void showTips() {
        if (getActivity() == null) {
            return;
        }

        int moveHeight = com.dz.lib.utils.DimensionUtils.dip2px(getActivity(), 27);

        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsView, "translationY", -moveHeight, 0).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tipsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideTips();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();

    }

    @Override
    public void showLoadProgresss() {

        // Changes the visibility only when the loading layout is hidden.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showView() {
        recyclerLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }


    @Override
    public void showEmpty() {
        // isAdded guards getString, which throws when the fragment is not attached. The empty
        // state uses the empty image and the VIP-empty text.
        if (isAdded()) {
            recyclerLayout.setVisibility(View.GONE);
            emptyView.setImageviewMark(R.drawable.ic_default_empty);
            emptyView.settextViewTitle(getString(R.string.string_vip_empty));
            emptyView.setOprateTypeState(8);
            emptyView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissProgress() {

        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // The error state swaps in the no-network image and text plus an operation label; the
        // click listener from setListener uses it to retry the first page.
        if (isAdded()) {
            loadingLayout.setVisibility(View.GONE);
            recyclerLayout.setVisibility(View.GONE);
            emptyView.setImageviewMark(R.drawable.ic_default_nonet);
            emptyView.settextViewTitle(getString(R.string.string_nonetconnect));
            emptyView.setTextviewOper(getString(R.string.string_reference));
            emptyView.setOprateTypeState(0);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopLoadMore() {
        // Only ends the pull animation; the has-more state comes from setRankTopInfo.
        recyclerLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when the fragment had no arguments.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
