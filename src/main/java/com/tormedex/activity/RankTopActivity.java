package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.BookApiService;
import app.fragment.ChannelRankChildFragment;
import app.fragment.RankTopStyle6Fragment;
import app.fragment.RankTopStyle7DetailFragment;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The rankings: one page per top rank. Opened from a store rank block it shows each rank's books
 * (style 6); opened on a rank of a channel's rank list it shows that rank's detail (style 7);
 * opened on a rank label it lists the channel's ranks, whose taps open their detail.
 */
public class RankTopActivity extends TabPagesActivity {
    private static final int STYLE6 = 6;
    private static final int STYLE7 = 7;
    private static final int CHANNEL = 0;

    public final List<RankTopResBeanInfo.RandTopBean> tops = new ArrayList<>();
    public DisposableObserver<RankTopResBeanInfo> observer;
    public boolean tipsShown;

    /** The ranks of a store rank block (mark: the block's rank mark). */
    public static void lauch(Activity activity, String mark) {
        start(activity, STYLE6, "", "", mark);
    }

    /** The detail of one rank of a channel's rank list. */
    public static void lauch(Activity activity, String topId, String secondId) {
        start(activity, STYLE7, topId, secondId, "");
    }

    /** The rank list of a channel: label names the top rank, source its second rank. */
    public static void lauch(Activity activity, String label, String source, String mark) {
        start(activity, CHANNEL, label, source, mark);
    }

    private static void start(Activity activity, int style, String topId, String secondId, String mark) {
        Intent intent = new Intent(activity, RankTopActivity.class);
        intent.putExtra("style", style);
        intent.putExtra("topId", topId);
        intent.putExtra("secondId", secondId);
        intent.putExtra("storeRankMark", mark);
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }

    public boolean getTipsStatus() {
        return tipsShown;
    }

    /** The update-time tip has been shown; the other pages leave it out. */
    public void setTipsStatus() {
        tipsShown = true;
    }

    @Override
    public int getPageTitle() {
        return R.string.rank_title;
    }

    /** Loads the top ranks (with their second ranks) the pages are made of. */
    @Override
    public void load() {
        loadingView.setVisibility(View.VISIBLE);
        final String mark = getIntent().getStringExtra("storeRankMark");
        observer = new DisposableObserver<RankTopResBeanInfo>() {
            @Override
            public void onNext(RankTopResBeanInfo info) {
                if (info != null && info.isSuccess() && info.rankTopResBean != null && !info.rankTopResBean.isEmpty()) {
                    showRanks(info.rankTopResBean);
                } else {
                    showDefault(info != null && info.isSuccess());
                }
            }

            @Override
            public void onError(Throwable e) {
                showDefault(false);
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<RankTopResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RankTopResBeanInfo> e) throws Exception {
                e.onNext(BookApiService.getInstance(RankTopActivity.this).getRankTop("", "", "1", "20", 0, mark == null ? "" : mark));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /** Top ranks without second ranks are left out; the launch's top rank is shown first. */
    public final void showRanks(List<RankTopResBeanInfo.RandTopBean> list) {
        tops.clear();
        List<String> titles = new ArrayList<>();
        int selected = 0;
        for (RankTopResBeanInfo.RandTopBean top : list) {
            if (top.rankSecondResBeans == null || top.rankSecondResBeans.isEmpty()) {
                continue;
            }
            if (TextUtils.equals(top.id, getIntent().getStringExtra("topId"))) {
                selected = tops.size();
            }
            tops.add(top);
            titles.add(top.name);
        }
        showPages(titles, selected, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** The page of one top rank in this screen's style; the launch's second rank is preselected on its own top. */
    @Override
    public Fragment createPage(int position) {
        RankTopResBeanInfo.RandTopBean top = tops.get(position);
        Bundle args = new Bundle();
        args.putSerializable("top", top);
        if (TextUtils.equals(top.id, getIntent().getStringExtra("topId"))) {
            args.putString("second", getIntent().getStringExtra("secondId"));
        }
        args.putString("storeRankMark", getIntent().getStringExtra("storeRankMark"));
        int style = getIntent().getIntExtra("style", STYLE6);
        Fragment page = style == STYLE7 ? new RankTopStyle7DetailFragment()
                : style == CHANNEL ? new ChannelRankChildFragment() : new RankTopStyle6Fragment();
        page.setArguments(args);
        return page;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (observer != null) {
            observer.dispose();
        }
    }
}
