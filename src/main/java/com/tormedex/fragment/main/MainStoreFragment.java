/*
 * Builds the store screen: initData shows the spinner and asks ChannelPresenter for the channel
 * list, and the presenter answers through the ChannelView callbacks below. setChannelDatas saves
 * the result in AppContext, refills the shared channels list, installs a pager adapter whose pages
 * are StoreChannelFragment instances built from that list, and hands the same titles and pager to
 * the tab strip. Every outcome hides the spinner. Empty and no-network results show the default
 * view, whose button retries without the cache. Page selection and notification taps go back to
 * the presenter for tracking.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvivio.aikan.R;
import com.tormedex.AppContext;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.router.SchemeRouter;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.store.ChannelTabStrip;

import java.util.ArrayList;
import java.util.List;

import app.contract.ChannelView;
import app.personal.BaseFragment;
import app.presenter.ChannelPresenter;

/**
 * The store tab ("nsc"): a search box, the shelf notification strip and one page per store
 * channel, under a row of channel tabs.
 */
public class MainStoreFragment extends BaseFragment implements ChannelView {
    public ChannelPresenter presenter;
    public ChannelTabStrip tabStrip;
    public ViewPager pager;
    public View loadingView;
    public TextView noticeView;
    public LanvivioDefaultView defaultView;
    /**
     * Shared by the pager adapter, the tab titles and the page listener, which all index it by
     * pager position, so it is only replaced together with a new adapter.
     */
    public final List<SubTempletInfo> channels = new ArrayList<>();

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_store, container, false);
    }

    @Override
    public void initView(View view) {
        tabStrip = view.findViewById(R.id.ll_store_tabs);
        pager = view.findViewById(R.id.vp_store_channels);
        loadingView = view.findViewById(R.id.pb_store_loading);
        noticeView = view.findViewById(R.id.tv_store_notice);
        defaultView = view.findViewById(R.id.defaultview_store);
        // load reads both this presenter and loadingView, so it can run only after initView.
        presenter = new ChannelPresenter(this);
    }

    @Override
    public void initData(View view) {
        // The first load may use the cache; the retry button passes false.
        load(true);
    }

    /** The reader's sex goes with every request; an empty channel id asks for the channels of it (cached as "258"). */
    public final void load(boolean useCache) {
        loadingView.setVisibility(View.VISIBLE);
        presenter.loadChannels("", 1, useCache);
    }

    @Override
    public void setListener(View view) {
        view.findViewById(R.id.tv_store_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.toSearch(getActivity(), "", "2");
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default view is hidden before reloading so the spinner that load shows is
                // not covered.
                defaultView.setVisibility(View.GONE);
                load(false);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions run from 0 to getCount() - 1, which is channels.size(), so the
                // position indexes channels directly.
                presenter.trackChannelClick(channels.get(position));
            }
        });
    }

    @Override
    public void setChannelDatas(TempletsInfo info) {
        // The whole result is stored app-wide before the screen is rebuilt from it.
        AppContext.setStoreTempletsInfo(info);
        loadingView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
        // Clearing before adding makes a second result replace the channels rather than append to
        // them.
        channels.clear();
        channels.addAll(info.channels);
        // A fresh adapter is installed on each result. With this behaviour only the visible page
        // is resumed, and the neighbouring pages stop at started.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                SubTempletInfo channel = channels.get(position);
                // external is false, so each page loads its own channel in initData. The position
                // goes in as text, so the third tab gets "2".
                return StoreChannelFragment.newInstance(channel.id, channel.title, String.valueOf(position),
                        "nsc", 1, "nsc", false);
            }

            @Override
            public int getCount() {
                return channels.size();
            }
        });
        List<String> titles = new ArrayList<>();
        for (SubTempletInfo channel : channels) {
            titles.add(channel.title);
        }
        // The titles follow the order of channels, so tab i matches page i.
        tabStrip.setTitles(titles, pager);
    }

    @Override
    public void hideLoadding() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        // true selects the empty state; showNoNetView passes false for the no-network state.
        defaultView.showState(true);
    }

    @Override
    public void showNoNetView() {
        loadingView.setVisibility(View.GONE);
        defaultView.showState(false);
    }

    /** Shows the first notification in the strip; a tap opens its link. */
    @Override
    public void setNotifications(List<ShelfNotificationBean.ShelfNotification> notifications) {
        // Only the first entry is used, so the list must hold at least one.
        final ShelfNotificationBean.ShelfNotification first = notifications.get(0);
        // An empty title falls back to the content.
        noticeView.setText(TextUtils.isEmpty(first.title) ? first.content : first.title);
        noticeView.setVisibility(View.VISIBLE);
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip is hidden on any tap, whether the link opens or not.
                noticeView.setVisibility(View.GONE);
                // Without a url nothing is routed, and the tap is tracked as a failure.
                if (TextUtils.isEmpty(first.url)) {
                    presenter.trackNotifyFail();
                } else {
                    SchemeRouter.route(getActivity(), first.url);
                    presenter.trackNotifySuccess();
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return "MainStoreFragment";
    }
}
