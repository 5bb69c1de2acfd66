/*
 * Pages one book's chapter records, taking the book id and name from the launching intent. It
 * hands a generic RecordPagePresenter a loader that turns the page number into a string, asks
 * BookApiService for that page and returns its list. onCreate asks for the first page at once, and
 * later loads go straight to the presenter. Each row shows the chapter name over cost and time.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iss.app.IssActivity;
import com.tormedex.bean.ConsumeThirdBean;
import com.tormedex.bean.ConsumeThirdBeanInfo;

import java.util.ArrayList;

import app.api.BookApiService;
import app.contract.ConsumeThirdView;
import app.presenter.RecordPagePresenter;

/** A book's consumption records chapter by chapter (intent "bookId", "bookName"; call 315). */
public class ConsumeThirdActivity extends ConsumeRecordActivity<ConsumeThirdBean> implements ConsumeThirdView {
    public RecordPagePresenter<ConsumeThirdBean> presenter;

    public static void launch(Activity activity, String bookId, String bookName) {
        activity.startActivity(new Intent(activity, ConsumeThirdActivity.class).putExtra("bookId", bookId).putExtra("bookName", bookName));
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String bookId = getIntent().getStringExtra("bookId");
        final String bookName = getIntent().getStringExtra("bookName");
        // The loader captures bookId and bookName as final locals, so every page request uses the
        // values the intent carried at creation.
        presenter = new RecordPagePresenter<>(this, page -> {
            ConsumeThirdBeanInfo info = BookApiService.getInstance(this).getConsumeThird(bookId, String.valueOf(page), bookName);
            // A null list becomes an empty one, so the presenter always gets a list and never
            // null.
            return info.list == null ? new ArrayList<>() : info.list;
        });
        load(true);
    }

    @Override
    public void load(boolean refresh) {
        presenter.load(refresh);
    }

    @Override
    public String rowText(ConsumeThirdBean row) {
        return row.chapterName + "\n" + row.cost + "  " + row.time;
    }
}
