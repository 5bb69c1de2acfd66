/*
 * Shows the category screen in TabPagesActivity's pager. load creates the presenter once and asks
 * it for the main types, and the presenter reports back through the MainTypeView methods.
 * setMainTypeData keeps the bean and turns each category index into a tab title. createPage later
 * reads that same bean by position, so pages can only be built after the data has arrived.
 * Loading, empty and error states use the base class's loadingView, defaultView and showDefault.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;
import java.util.List;

import app.contract.MainTypeView;
import app.fragment.MainTypeContentFragment;
import app.presenter.MainTypePresenter;

/**
 * The category screen: one page per main type, each with its rank types on the left and its
 * topics, categories or rank books on the right.
 */
public class MainTypeActivity extends TabPagesActivity implements MainTypeView {
    public MainTypePresenter presenter;
    public MainTypeBean mainTypeBean;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MainTypeActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    public int getPageTitle() {
        return R.string.main_type_title;
    }

    @Override
    public void load() {
        // The presenter is created only on the first load; any later load reuses it.
        if (presenter == null) {
            presenter = new MainTypePresenter(this);
        }
        presenter.loadMainTypes();
    }

    @Override
    public void setMainTypeData(MainTypeBean bean) {
        // Kept so that createPage can look up each tab's category index by its position.
        mainTypeBean = bean;
        List<String> titles = new ArrayList<>();
        // Titles follow the order of categoryIndexList, which is also the order createPage indexes
        // pages by.
        for (MainTypeBean.CategoryIndexBean index : bean.categoryIndexList) {
            titles.add(index.title);
        }
        // The pages show their local topics only once told they are visible.
        showPages(titles, 0, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    @Override
    public Fragment createPage(int position) {
        MainTypeBean.CategoryIndexBean index = mainTypeBean.categoryIndexList.get(position);
        Bundle args = new Bundle();
        // Every page gets the same rank list; the topics, categories, id and name are those of its
        // own index. The position is passed as a string, so the third tab gets "2".
        args.putSerializable("rankList", mainTypeBean.rankList);
        args.putSerializable("topicList", index.topicList);
        args.putSerializable("categoryList", index.categoryDetailList);
        args.putString("categoryId", index.id);
        args.putString("categoryName", index.title);
        args.putString("categoryPos", String.valueOf(position));
        MainTypeContentFragment page = new MainTypeContentFragment();
        page.setArguments(args);
        return page;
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

    @Override
    public void onError() {
        // showDefault(false) shows the error state; showEmpty passes true for the empty state.
        showDefault(false);
    }

    @Override
    public void showEmpty() {
        showDefault(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
