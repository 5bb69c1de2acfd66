/*
 * Shows the user's last unpaid order and lets them pay it. onCreate sets up the title and views
 * and asks LastUnPayPresenter to load the order. The presenter answers through returnLastUnPayInfo
 * or loadFail, and a tap on pay hands the shown order back to presenter.recharge.
 */
package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.bean.LastUnPayInfo;
import com.tormedex.view.LanviVioCommonTitle;

import app.contract.LastUnPayView;
import app.presenter.LastUnPayPresenter;

/** The user's last unpaid order (call 311), with a button that pays it again. */
public class LastUnPayActivity extends IssActivity implements LastUnPayView {
    public LastUnPayPresenter presenter;
    public TextView orderText;
    public TextView payButton;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LastUnPayActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_unpay);
        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        title.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        title.setLeftClickListener(v -> finish());
        orderText = findViewById(R.id.tv_order);
        payButton = findViewById(R.id.tv_pay);
        presenter = new LastUnPayPresenter(this);
        presenter.loadLastUnPayInfo();
    }

    @Override
    public void showLoading() {
        showDialogByType(1);
    }

    @Override
    public void returnLastUnPayInfo(final LastUnPayInfo info) {
        // An empty id means there is no pending order: the text says so and the pay button is
        // hidden.
        if (TextUtils.isEmpty(info.id)) {
            orderText.setText("没有待支付的订单");
            payButton.setVisibility(View.GONE);
            return;
        }
        orderText.setText(info.title + "\n订单号：" + info.id + "\n金额：¥" + info.price);
        payButton.setVisibility(View.VISIBLE);
        // The listener captures this info, so a later answer replaces both the text and the order
        // the button pays.
        payButton.setOnClickListener(v -> presenter.recharge(info));
    }

    @Override
    public void loadFail() {
        // The loading dialog that showLoading opened is closed before the error text replaces the
        // order text.
        dismissLoading();
        orderText.setText("获取订单失败，请稍后重试");
    }

    @Override
    public void dismissLoading() {
        dissMissDialog();
    }

    @Override
    protected void onDestroy() {
        presenter.cancelRequest();
        super.onDestroy();
    }
}
