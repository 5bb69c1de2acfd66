/*
 * Pages the user's recharge records with RecordPagePresenter. Its loader turns the page number
 * into a string for BookApiService and returns that page's list, or an empty list when the list is
 * null. onCreate asks for the first page at once. The presenter's callbacks are passed to the base
 * class: setRecordList goes to setBookConsumeSum, and showEmptyView to showNoDataView.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iss.app.IssActivity;
import com.tormedex.bean.NewRechargeRecordBean;
import com.tormedex.bean.NewRechargeRecordBeanInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.BookApiService;
import app.contract.RechargeRecordView;
import app.presenter.RecordPagePresenter;

/** The user's recharges, page by page (call 312). */
public class RechargeRecordActivity extends ConsumeRecordActivity<NewRechargeRecordBean> implements RechargeRecordView {
    public RecordPagePresenter<NewRechargeRecordBean> presenter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeRecordActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RecordPagePresenter<>(this, page -> {
            NewRechargeRecordBeanInfo info = BookApiService.getInstance(this).getNewRechargeRecord(String.valueOf(page));
            return info.list == null ? new ArrayList<>() : info.list;
        });
        load(true);
    }

    @Override
    public void load(boolean refresh) {
        presenter.load(refresh);
    }

    @Override
    public String rowText(NewRechargeRecordBean row) {
        // The amount follows a ¥ sign; for example, title T and money 6 give "T  ¥6" on the first
        // line, with pay way and time below.
        return row.title + "  ¥" + row.money + "\n" + row.payWay + "  " + row.time;
    }

    @Override
    public void setRecordList(List<NewRechargeRecordBean> beans, boolean isMore) {
        // The flag is inverted on the way through: isMore true passes false to setBookConsumeSum,
        // and isMore false passes true.
        setBookConsumeSum(beans, !isMore);
    }

    @Override
    public void showEmptyView() {
        showNoDataView();
    }
}
