package com.tormedex.activity.store;

import android.app.Activity;
import android.text.TextUtils;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.contract.TempletView2;
import app.presenter.TempletPresenter;

/**
 * A store page of templets (VIP store, a data id's page): loaded here with TempletPresenter and
 * shown by the channel page.
 */
public class CommonStorePageActivity extends CommonTwoLevelActivity implements TempletView2 {
    public TempletPresenter templetPresenter;

    /** type: the action type that opened it; dataId: the page's id (empty for the VIP store). */
    public static void launch(Activity activity, String type, String dataId, String title) {
        start(activity, CommonStorePageActivity.class, title, TextUtils.isEmpty(dataId) ? type : dataId, title, "", "0", type);
    }

    @Override
    public void initData() {
        super.initData();
        templetPresenter = new TempletPresenter(this);
        templetPresenter.loadTemplets(getIntent().getStringExtra("dataId"), 0, getIntent().getStringExtra("templType"));
    }

    @Override
    public boolean isExternal() {
        return true;
    }

    @Override
    public String getLogModule() {
        return "nsc_common_store";
    }

    @Override
    public void setTempletDatas(List<TempletInfo> list) {
        channelFragment.setTempletList(list, true);
    }

    @Override
    public void hideLoadding() {
        channelFragment.hideLoadding();
    }

    @Override
    public void showNoNetView() {
        channelFragment.showNoNetView();
    }

    @Override
    public void showEmptyView() {
        channelFragment.showEmptyView();
    }
}
