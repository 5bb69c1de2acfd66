/*
 * Shows a recommendation when the user leaves the reader, built from a QuitReCommandBean that
 * launch passes in. The presenter reads the screen's Intent in initData and calls back bindData,
 * which picks one of three panels by the size of the book list. The single-book panel can swap its
 * book through the presenter, and the answer comes back through changeBookSuccess.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.view.retain.RetainBookListItemView;
import com.tormedex.view.retain.RetainLotBookView;
import com.tormedex.view.retain.RetainOperateView;

import app.contract.QuitRecommendView;
import app.presenter.QuitRecommendPresenter;

/**
 * The recommendation shown on leaving the reader: three books with "another three", one book
 * with "another one", or the operation banner, as the server's answer has it.
 */
public class ReaderQuitReCommandActivity extends AbsSkinActivity implements QuitRecommendView, View.OnClickListener {
    private QuitRecommendPresenter presenter;
    private RetainBookListItemView singleBook;
    /**
     * The book now in the single panel. It stays null until one is bound, and the change button
     * does nothing while it is null.
     */
    private QuitReCommandBean.BookInfo shownBook;

    /**
     * Puts the bean in the "bean" extra of an Intent and starts it from the given activity.
     */
    public static void launch(QuitReCommandBean bean, Activity activity) {
        Intent intent = new Intent(activity, ReaderQuitReCommandActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new QuitRecommendPresenter(this);
        setContentView(R.layout.activity_reader_quit_recommend);
    }

    @Override
    public void initView() {
        singleBook = findViewById(R.id.quit_single_book);
    }

    @Override
    public void initData() {
        presenter.loadFromIntent(getIntent());
    }

    @Override
    public void setListener() {
        findViewById(R.id.quit_change).setOnClickListener(this);
        findViewById(R.id.quit_leave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quit_change && shownBook != null) {
            presenter.changeBook(shownBook.bookId);
        } else if (v.getId() == R.id.quit_leave) {
            finish();
        }
    }

    @Override
    public void bindData(QuitReCommandBean data) {
        ((TextView) findViewById(R.id.quit_title)).setText(data.title);
        // A null or empty list shows the operation banner. Three or more books go to the
        // multi-book view, and one or two books show only the first one in the single panel.
        if (data.bookList == null || data.bookList.isEmpty()) {
            RetainOperateView operate = findViewById(R.id.quit_operate);
            operate.setVisibility(View.VISIBLE);
            operate.bindData(data);
        } else if (data.bookList.size() >= 3) {
            RetainLotBookView books = findViewById(R.id.quit_books);
            books.setVisibility(View.VISIBLE);
            books.setBooks(data.bookList);
        } else {
            findViewById(R.id.quit_single).setVisibility(View.VISIBLE);
            changeBookSuccess(data.bookList.get(0));
        }
    }

    @Override
    public void changeBookSuccess(QuitReCommandBean.BookInfo bookInfo) {
        // Recorded first so that a later tap on change asks for a replacement of this book.
        shownBook = bookInfo;
        singleBook.bindData(bookInfo, 0);
    }

    @Override
    public void showLoadProgress() {
        showDialog();
    }

    @Override
    public void showError() {
        // A failed load or change closes the screen instead of leaving an empty panel.
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
