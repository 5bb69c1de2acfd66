/*
 * Fills a score bar and text box from the launch extras, then sends them with the book id, the
 * rewritten comment's id and fromType through BookCommentPresenter2. When the presenter reports
 * back through notifyBookDetailRefresh, a COMMENT_SENT bus message carrying the book id goes out,
 * which BookCommentMoreActivity uses to reload its list.
 */
package com.tormedex.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.event.EventBusUtils;

import java.util.ArrayList;

import app.contract.BookDetailCommentView;
import app.presenter.BookCommentPresenter2;

/**
 * Writes (or rewrites) the user's comment on a book: a score and a text. After a comment is
 * sent the screen closes and the book's comment screens are told.
 */
public class BookCommentSendActivity extends AbsSkinActivity implements BookDetailCommentView {
    /** Bus code sent after a comment was sent (bundle "bookId"). */
    public static final int COMMENT_SENT = 110301;
    /**
     * Created in initView; the submit button and the refresh callback rely on it.
     */
    public BookCommentPresenter2 presenter;
    public EditText contentView;
    public RatingBar scoreView;

    /** content/score: the user's earlier comment; commentId: the comment rewritten (null for a new one). */
    public static void launch(Context context, String bookId, String content, int score, String bookName,
                              String commentId, int fromType) {
        Intent intent = new Intent(context, BookCommentSendActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("content", content);
        intent.putExtra("score", score);
        intent.putExtra("bookName", bookName);
        intent.putExtra("commentId", commentId);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment_send);
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.et_comment_content);
        scoreView = findViewById(R.id.rb_comment_score);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.comment_send_title);
        presenter = new BookCommentPresenter2(this);
    }

    @Override
    public void initData() {
        String content = getIntent().getStringExtra("content");
        // An empty or missing earlier text leaves the box as laid out.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        int score = getIntent().getIntExtra("score", 0);
        // Only a positive score is applied, so 0 or a missing extra keeps the bar's default
        // rating.
        if (score > 0) {
            scoreView.setRating(score);
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_comment_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.hideKeyboard(findViewById(R.id.ll_comment_send_root));
                // The rating is cast to int, so 3.5 stars is sent as 3; the text is trimmed and
                // fromType defaults to 0 when absent.
                presenter.sendComment(getIntent().getStringExtra("bookId"), getIntent().getStringExtra("commentId"),
                        (int) scoreView.getRating(), contentView.getText().toString().trim(),
                        getIntent().getIntExtra("fromType", 0), "0");
            }
        });
    }

    @Override
    public void notifyBookDetailRefresh(ArrayList<BookCommentInfo> bookCommentInfos, String bookId) {
        // The book id comes from the presenter's callback, not the intent; it is the key
        // BookCommentMoreActivity compares against its own.
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        // The comment list in the argument is not passed on; only the book id travels in the
        // bundle.
        EventBusUtils.sendMessage(COMMENT_SENT, "BookCommentSendActivity", bundle);
    }
}
