/*
 * Shows a vertical list of second-level rank entries for one top-level rank and opens a rank
 * detail screen for the tapped entry. initData reads the top-level bean and the selected second id
 * from the fragment arguments. bindSecondList then binds the entries and highlights the selected
 * one, found by findSecondIndex. When the view is told there are no more pages, a banner with the
 * update time slides down, and the end of that animation starts a delayed slide back up. The host
 * activity's tips flag makes sure the banner is shown at most once per activity.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.adapter.RankChannelChildItemAdapter;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import app.common.ChannelUtils;

import java.util.List;

import app.contract.RankListView;
import app.personal.BaseFragment;

@SensorsDataFragmentTitle(title = "ChannelRankChildFragment")
public class ChannelRankChildFragment extends BaseFragment implements RankListView {
    public RecyclerView rankList;
    public TextView tipsText;
    public RankChannelChildItemAdapter channelAdapter;

    public PresenterContract presenter;
    /**
     * topId and secondId start empty and are filled from the arguments; secondId is overwritten
     * again when an entry is tapped.
     */
    public String topId = "";
    public String secondId = "";
    /**
     * Update time taken from the "utime" argument; the banner appears only when this is non-empty.
     */
    public String updateTime = "";

    @Override
    public String getPageType() {
        return "0";
    }

    @Override
    public String getTagName() {
        return "RankTopDetailFragment";
    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_rank_child, container, false);
    }

    @Override
    public void initData(View inflateView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The presenter is created only when arguments exist, so it can stay null; onDestroy
            // checks for that.
            presenter = new RankTopPresenter(this);
            RankTopResBeanInfo.RandTopBean randTopBeans = (RankTopResBeanInfo.RandTopBean) bundle.getSerializable("top");
            // Without the "top" bean nothing is bound, and the list is left with no adapter.
            if (randTopBeans == null) {
                return;
            }
            String second = bundle.getString("second");
            updateTime = bundle.getString("utime");
            List<RankTopResBeanInfo.RandSecondBean> rankSecondResBeans = randTopBeans.rankSecondResBeans;

            topId = randTopBeans.id;
            // A missing or empty "second" argument falls back to the id of the first second-level
            // entry.
            if (TextUtils.isEmpty(second)) {
                secondId = rankSecondResBeans.get(0).id;
            } else {
                secondId = second;
            }

            // bindSecondList sets the adapter on rankList, so initView's view lookup must already
            // have run.
            bindSecondList(rankSecondResBeans);
        }
    }

    @Override
    public void initView(View inflateView) {
        rankList = inflateView.findViewById(R.id.recyclerViewList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rankList.setLayoutManager(layoutManager);

        tipsText = inflateView.findViewById(R.id.rank_tips);
    }

    @Override
    public void setListener(View inflateView) {

    }

    @Override
    public void showLoadProgresss() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void setBookList(List<BookSimpleBean> itemsBean, boolean hasNext) {
        // The banner is shown only on the last page (hasNext false) and only when an update time
        // is known; the book items themselves are not used here.
        if (!hasNext) {
            if (!TextUtils.isEmpty(updateTime)) {
                showUpdateTips(updateTime);
            }
        }
    }

    @Override
    public void stopLoadMore() {

    }

    @Override
    public void onError() {
        if (isAdded()) {

        }
    }

    @Override
    public void showEmpty() {
        if (isAdded()) {

        }
    }

    @Override
    public void showView() {

    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo channelResBeanInfo) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The adapter is created once and reused; each call replaces its data together with the index
     * to highlight.
     */
    public void bindSecondList(List<RankTopResBeanInfo.RandSecondBean> items) {
        if (channelAdapter == null) {
            channelAdapter = new RankChannelChildItemAdapter(getContext());
        }
        if (items != null) {
            int position = findSecondIndex(items);
            channelAdapter.setData(items, position);
            rankList.setAdapter(channelAdapter);
            channelAdapter.setOnItemClickListener(new RankChannelChildItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RankTopResBeanInfo.RandSecondBean bean) {
                    openRankDetail(bean);
                }
            });
        }
    }

    /**
     * secondId is updated before launching, so getTopSecondKey reflects the tapped entry from then
     * on.
     */
    public void openRankDetail(RankTopResBeanInfo.RandSecondBean bean) {
        if (bean != null) {
            secondId = bean.id;
            RankTopActivity.lauch(getActivity(), topId, secondId);
        }
    }

    /**
     * Linear search by id. TextUtils.equals treats two nulls as equal. When no entry matches, 0 is
     * returned, so the first entry is highlighted; for example, secondId "x" with ids ["a","b"]
     * gives 0.
     */
    public final int findSecondIndex(List<RankTopResBeanInfo.RandSecondBean> items) {
        for (int i = 0; i < items.size(); i++) {
            RankTopResBeanInfo.RandSecondBean second = items.get(i);
            if (TextUtils.equals(second.id, secondId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Joins both ids with an underscore; for example, topId "12" and secondId "3" give "12_3", and
     * two empty ids give "_".
     */
    public String getTopSecondKey() {
        return topId + "_" + secondId;
    }

    @Override
    public String getPI() {
        // The key always contains "_", so it is never empty and the super fallback is never
        // reached.
        if (!TextUtils.isEmpty(getTopSecondKey())) {
            return getTopSecondKey();
        }
        return super.getPI();
    }

    /**
     * Skipped entirely for the "style5" channel style, and shown only inside RankTopActivity, only
     * while the activity's tips flag is unset and this fragment is visible.
     */
    public final void showUpdateTips(String time) {
        if (TextUtils.equals("style5", ChannelUtils.getStyle())) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof RankTopActivity) {
            if (!((RankTopActivity) getActivity()).getTipsStatus() && getUserVisibleHint()) {
                ((RankTopActivity) getActivity()).setTipsStatus();
                tipsText.setText("更新时间：" + time);

                showTipsWithAnimation();
            }
        }
    }

    public final void showTipsWithAnimation() {
        // The banner starts 27dp above its resting place and slides to 0 over 300ms; it is made
        // visible when the animation starts.
        int transitionY = DimensionUtils.dip2px(getActivity(), 27);
        ObjectAnimator mShowAction = ObjectAnimator.ofFloat(tipsText, "translationY", -transitionY, 0).setDuration(300);
        mShowAction.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getTipsView(ChannelRankChildFragment.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Finishing the show animation chains straight into the hide animation.
                triggerHideTips(ChannelRankChildFragment.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mShowAction.start();
    }

    public final void hideTipsWithAnimation() {
        int transitionY = DimensionUtils.dip2px(getActivity(), 27);
        // This is the reverse slide, 0 to -27dp over 400ms, started after a 1000ms delay. The view
        // is set to GONE at the end, so the banner stays fully in place for about one second.
        ObjectAnimator mHiddenAction = ObjectAnimator.ofFloat(tipsText, "translationY", 0, -transitionY).setDuration(400);
        mHiddenAction.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getTipsView(ChannelRankChildFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mHiddenAction.setStartDelay(1000);
        mHiddenAction.start();
    }

    /**
     * Static accessors used by the anonymous animation listeners to reach this fragment's view and
     * hide method.
     */
    public static TextView getTipsView(ChannelRankChildFragment rankTopDetailFragment) {
        return rankTopDetailFragment.tipsText;
    }

    public static void triggerHideTips(ChannelRankChildFragment rankTopDetailFragment) {
        rankTopDetailFragment.hideTipsWithAnimation();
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
}
