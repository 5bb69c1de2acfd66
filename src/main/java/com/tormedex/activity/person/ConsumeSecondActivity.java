/*
 * Lists the consumption records of one kind through a ConsumeRecordPresenter, which onCreate
 * builds, initialises and asks for the first page at once. A refresh goes to loadConsumeData(true)
 * and any other load to loadNextPage. Each row shows book name and title over cost and time. A tap
 * passes the row's book id and name to the presenter to open that book's chapter records.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iss.app.IssActivity;
import com.tormedex.bean.ConsumeSecondBean;

import app.contract.ConsumeSecondView;
import app.presenter.ConsumeRecordPresenter;

/** The consumption records of one kind (intent "type"), by book; a book opens its chapters' records. */
public class ConsumeSecondActivity extends ConsumeRecordActivity<ConsumeSecondBean> implements ConsumeSecondView {
    /**
     * Created in onCreate before the first load; load and onRowClick both call it, so they must
     * not run before onCreate.
     */
    public ConsumeRecordPresenter presenter;

    public static void launch(Activity activity, String type) {
        activity.startActivity(new Intent(activity, ConsumeSecondActivity.class).putExtra("type", type));
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ConsumeRecordPresenter(this);
        presenter.initData();
        load(true);
    }

    @Override
    public void load(boolean refresh) {
        // Only a refresh goes back to loadConsumeData; every other call asks for the page after
        // those already loaded.
        if (refresh) {
            presenter.loadConsumeData(true);
        } else {
            presenter.loadNextPage();
        }
    }

    @Override
    public String rowText(ConsumeSecondBean row) {
        return row.bookName + "  " + row.title + "\n" + row.cost + "  " + row.time;
    }

    @Override
    public void onRowClick(ConsumeSecondBean row) {
        presenter.openConsumeThird(row.bookId, row.bookName);
    }
}
