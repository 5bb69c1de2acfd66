/*
 * Shows recommendations after a book's final chapter, driven by ChaseRecommendPresenter through
 * the RecommendDetailView callbacks. launch packs the book and the last chapter id as extras.
 * onCreate creates the presenter before setContentView, and initData, onClick and onDestroy all
 * use it. During a request, showLoadProgresss and dismissProgress show and dismiss the dialog, and
 * setLoadFail reveals the status view. setChaseRecommendInfo rebuilds the container with one
 * ChaseRecommendItemView per group. The status view doubles as a retry button.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.RecommendBookBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.ChaseRecommendItemView;
import com.tormedex.view.reader.ReaderRecommendItemView;

import app.contract.RecommendDetailView;
import app.popup.ToastUtils;
import app.presenter.ChaseRecommendPresenter;

/**
 * The page after a book's last chapter: the chase ("follow updates") recommendations for the
 * book (ChaseRecommendPresenter), each group with its books and a "more" link.
 */
public class ChaseRecommendActivity extends AbsSkinActivity implements RecommendDetailView, View.OnClickListener {
    private ChaseRecommendPresenter presenter;
    private LinearLayout container;
    private TextView status;

    public static void launch(Activity activity, BookInfo book, String lastChapterId) {
        Intent intent = new Intent(activity, ChaseRecommendActivity.class);
        intent.putExtra("chase_recommend_bookinfo", book);
        intent.putExtra("chase_recommend_last_chapterid", lastChapterId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ChaseRecommendPresenter(this);
        setContentView(R.layout.activity_chase_recommend);
    }

    @Override
    public void initView() {
        container = findViewById(R.id.chase_container);
        status = findViewById(R.id.chase_status);
    }

    @Override
    public void initData() {
        presenter.initData();
        // If the activity is already finishing after presenter.initData, it neither loads nor
        // reports.
        if (!isFinishing()) {
            presenter.loadRecommendBooks();
            presenter.reportBookShown();
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.chase_back).setOnClickListener(this);
        status.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the status view use this listener, so anything other than the
        // status view is the back button.
        if (v == status) {
            presenter.loadRecommendBooks();
        } else {
            finish();
        }
    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.chase_title)).setText(title);
    }

    @Override
    public void showLoadProgresss() {
        // The retry status stays hidden while a request runs and returns only through setLoadFail.
        status.setVisibility(View.GONE);
        showDialog();
    }

    @Override
    public void dismissProgress() {
        dissMissDialog();
    }

    @Override
    public void setLoadFail() {
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void setChaseRecommendInfo(ChaseRecommendBeanInfo info) {
        status.setVisibility(View.GONE);
        // This clears every child, including rows added by setSingleRecommendData, so afterwards
        // the container holds only what this call adds.
        container.removeAllViews();
        // A null group list leaves the container empty, with the status view still hidden.
        if (info.recommendBeans == null) {
            return;
        }
        for (ChaseRecommendBeanInfo.ChaseRecommendBean bean : info.recommendBeans) {
            ChaseRecommendItemView item = new ChaseRecommendItemView(this);
            // Each group view gets the shared presenter to act through.
            item.setPresenter(presenter);
            item.bindData(bean);
            container.addView(item);
        }
    }

    /** A single recommended book list handed over by the opener, shown above the groups. */
    @Override
    public void setSingleRecommendData(RecommendBookBean recommend) {
        if (recommend == null || recommend.books == null) {
            return;
        }
        for (BookSimpleBean book : recommend.books) {
            ReaderRecommendItemView item = new ReaderRecommendItemView(this);
            item.bindBook(book);
            // Rows fill the container's width, wrap their height and are appended after whatever
            // the container already holds.
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void updateShelfViewStatus(String bookId) {
        ToastUtils.showTextShort(getString(R.string.reader_added_shelf));
    }

    @Override
    public void myFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the base class's teardown.
        presenter.cancelRequests();
        super.onDestroy();
    }
}
