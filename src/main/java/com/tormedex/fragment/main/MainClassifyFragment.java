/*
 * Shows the classify tab as a pager of category pages under a tab strip, fed by ClassifyPresenter2
 * through the ClassifyView callbacks. initData calls loadClassifyInfo with an empty string. On an
 * error the fragment tries once more, passing the cached response text stored under "264" to the
 * same call. Only when that gives no categories either does the default view show its no-network
 * state. classifyBean and triedCache are the state that limit this fallback to one attempt per
 * load.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvivio.aikan.R;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.store.ChannelTabStrip;

import java.util.ArrayList;
import java.util.List;

import app.common.BookDao;
import app.contract.ClassifyView;
import app.fragment.ClassifyChannelFragment;
import app.personal.BaseFragment;
import app.presenter.ClassifyPresenter2;

/**
 * The classify tab ("flyj"): one page per category. The categories come from the server; when
 * it cannot be reached, the last answer kept in the cache ("264") is shown instead.
 */
public class MainClassifyFragment extends BaseFragment implements ClassifyView {
    public ClassifyPresenter2 presenter;
    public ChannelTabStrip tabStrip;
    public ViewPager pager;
    public View loadingView;
    public LanvivioDefaultView defaultView;
    public ClassifyBean classifyBean;
    /**
     * If the load from the cache also ends in onError, this flag sends that call straight to the
     * no-network check instead of reading the cache again.
     */
    public boolean triedCache;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_classify, container, false);
    }

    @Override
    public void initView(View view) {
        tabStrip = view.findViewById(R.id.ll_classify_tabs);
        pager = view.findViewById(R.id.vp_classify_pages);
        loadingView = view.findViewById(R.id.pb_classify_loading);
        defaultView = view.findViewById(R.id.defaultview_classify);
        presenter = new ClassifyPresenter2(this);
    }

    @Override
    public void initData(View view) {
        // The empty argument is the normal start. onError reuses the same parameter to pass cached
        // response text instead.
        presenter.loadClassifyInfo("");
    }

    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                // Clearing triedCache lets this retry fall back to the cache again if the network
                // still fails.
                triedCache = false;
                presenter.loadClassifyInfo("");
            }
        });
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showView() {
        loadingView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    /** A failed load falls back once to the cached categories before the no-network page shows. */
    @Override
    public void onError() {
        loadingView.setVisibility(View.GONE);
        // The cache is tried only once, and only while no categories have been shown. With data
        // already on screen, a later error leaves the page as it is.
        if (!triedCache && classifyBean == null) {
            triedCache = true;
            HttpCacheInfo cache = BookDao.getHttpCache(getContext(), "264");
            // A missing entry or an empty response skips straight to the no-network state below.
            if (cache != null && !TextUtils.isEmpty(cache.response)) {
                presenter.loadClassifyInfo(cache.response);
                return;
            }
        }
        if (classifyBean == null) {
            defaultView.showState(false);
        }
    }

    @Override
    public void showEmpty() {
        loadingView.setVisibility(View.GONE);
        defaultView.showState(true);
    }

    @Override
    public void setClassifyData(ClassifyBean bean) {
        classifyBean = bean;
        final List<ClassifyBean.Category> categories = bean.getCategory_list();
        List<String> titles = new ArrayList<>();
        for (ClassifyBean.Category c : categories) {
            titles.add(c.title);
        }
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed. Each page is
        // built on demand with its category's position (as a string), id, title, sub-list and book
        // list as arguments.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                ClassifyBean.Category c = categories.get(position);
                Bundle args = new Bundle();
                args.putString("categoryPos", String.valueOf(position));
                args.putString("categoryId", c.id);
                args.putString("categoryName", c.title);
                args.putSerializable("categoryList", c.sub1List);
                args.putSerializable("bookList", c.bookList);
                ClassifyChannelFragment page = new ClassifyChannelFragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return categories.size();
            }
        });
        // The titles are collected in the same order as the categories, so tab i and page i always
        // match.
        tabStrip.setTitles(titles, pager);
    }

    @Override
    public String getTagName() {
        return "MainClassifyFragment";
    }
}
