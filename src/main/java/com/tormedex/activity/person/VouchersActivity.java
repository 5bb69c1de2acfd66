/*
 * Lists the user's vouchers through a generic paging presenter. onCreate builds a
 * RecordPagePresenter whose loader fetches one page from BookApiService, then asks for the first
 * page. The presenter answers through setRecordList or showEmptyView, which hand off to the
 * inherited ConsumeRecordActivity display, and rowText formats each row.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iss.app.IssActivity;
import com.tormedex.bean.VouchersListBean;
import com.tormedex.bean.VouchersListBeanInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.BookApiService;
import app.contract.VouchersView;
import app.presenter.RecordPagePresenter;

/** The user's reading vouchers, page by page (call 393, filter {"page": n}). */
public class VouchersActivity extends ConsumeRecordActivity<VouchersListBean> implements VouchersView {
    public RecordPagePresenter<VouchersListBean> presenter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, VouchersActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader receives the page number and builds the filter by concatenation, so page 2
        // gives {"page":2}. A null list becomes an empty one, so the presenter never receives
        // null.
        presenter = new RecordPagePresenter<>(this, page -> {
            VouchersListBeanInfo info = BookApiService.getInstance(this).getVouchersList("{\"page\":" + page + "}");
            return info.list == null ? new ArrayList<>() : info.list;
        });
        // true requests a refresh, starting from the first page.
        load(true);
    }

    @Override
    public void load(boolean refresh) {
        presenter.load(refresh);
    }

    @Override
    public String rowText(VouchersListBean row) {
        // The title, two spaces, the amount, then the expiry on a new line after the fixed label.
        return row.title + "  " + row.amount + "\n有效期至" + row.expireTime;
    }

    @Override
    public void setRecordList(List<VouchersListBean> data, boolean isRefresh) {
        setBookConsumeSum(data, isRefresh);
    }

    @Override
    public void showEmptyView() {
        showNoDataView();
    }
}
