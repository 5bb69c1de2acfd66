/*
 * Loads one book's comments through BookCommentPresenter into a pull-to-load-more list. The first
 * page and any retry or reload replace the list, a load-more appends to it, and the presenter
 * reports back through stopLoad, showView, noMore, showEmpty and onError to drive the list footer
 * and the empty or error view. The bus registration made in initData lets a comment sent elsewhere
 * trigger a reload.
 */
package com.tormedex.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.contract.BookCommentListView;
import app.presenter.BookCommentPresenter;
import app.presenter.BookCommentPresenter2;

/**
 * The comments of one book, newest first, page by page, with the way to write one. A comment
 * sent on the book loads the list again.
 */
public class BookCommentMoreActivity extends AbsSkinActivity implements BookCommentListView {
    /** BookCommentPresenter's page size: asking with it loads the next page; anything else page 1. */
    private static final int NEXT_PAGE = 20;
    /**
     * Its only job is to differ from NEXT_PAGE, so fillData replaces rather than appends.
     */
    private static final int FIRST_PAGE = 10;
    public BookCommentPresenter presenter;
    public PullLoadMoreRecyclerViewLinearLayout listLayout;
    public LanvivioDefaultView defaultView;
    /**
     * Backs the adapter; cleared on a first-page fill or an empty result, grown on load-more.
     */
    public final List<BookCommentInfo> comments = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public String bookId;

    /**
     * The book name is used for the title and handed on to the comment writer; cover is only
     * carried as an extra.
     */
    public static void launch(Context context, String bookId, String bookName, String cover) {
        Intent intent = new Intent(context, BookCommentMoreActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("cover", cover);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment_more);
    }

    @Override
    public void initView() {
        bookId = getIntent().getStringExtra("bookId");
        ((TextView) findViewById(R.id.tv_title_name)).setText(getString(R.string.comment_list_title, getIntent().getStringExtra("bookName")));
        listLayout = findViewById(R.id.plm_comments);
        defaultView = findViewById(R.id.defaultview_comments);
        listLayout.setLinearLayout();
        listLayout.setAllReference(false);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_comment, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each row binds user, score, text and time of the comment at that position, with
                // the score formatted through comment_score.
                BookCommentInfo c = comments.get(position);
                View v = holder.itemView;
                ((TextView) v.findViewById(R.id.tv_comment_user)).setText(c.userName);
                ((TextView) v.findViewById(R.id.tv_comment_score)).setText(getString(R.string.comment_score, c.score));
                ((TextView) v.findViewById(R.id.tv_comment_content)).setText(c.content);
                ((TextView) v.findViewById(R.id.tv_comment_time)).setText(c.time);
            }

            @Override
            public int getItemCount() {
                return comments.size();
            }
        };
        listLayout.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter = new BookCommentPresenter(this);
        // The first request uses FIRST_PAGE, so its result replaces the list.
        presenter.loadComments(bookId, FIRST_PAGE);
        EventBusUtils.register(this);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_comment_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment writer for this book with fromType 2.
                BookCommentPresenter2.openCommentSend(BookCommentMoreActivity.this, bookId, getIntent().getStringExtra("bookName"), 2);
            }
        });
        listLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            // Pull-down refresh does nothing here; only loading more is handled.
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Asks with NEXT_PAGE so the presenter fetches the following page and fillData
                // appends it.
                presenter.loadComments(bookId, NEXT_PAGE);
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry hides the error view and starts again from the first page.
                defaultView.setVisibility(View.GONE);
                presenter.loadComments(bookId, FIRST_PAGE);
            }
        });
    }

    /** A comment sent on this book reloads the first page. */
    public void onEventMainThread(EventMessage message) {
        // Reacts only to COMMENT_SENT with a bundle whose bookId matches this screen; the
        // first-page load then replaces the list with fresh comments.
        if (message.getRequestCode() == BookCommentSendActivity.COMMENT_SENT && message.getBundle() != null
                && bookId.equals(message.getBundle().getString("bookId"))) {
            presenter.loadComments(bookId, FIRST_PAGE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after the base teardown, matching the register call in initData.
        EventBusUtils.unregister(this);
    }

    @Override
    public void stopLoad() {
        // Ends the list's pull-to-load-more in progress.
        listLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void showView() {
        defaultView.setVisibility(View.GONE);
        // A shown page turns load-more back on until noMore turns it off.
        listLayout.setHasMore(true);
    }

    @Override
    public void noMore() {
        listLayout.setHasMore(false);
    }

    @Override
    public void showEmpty() {
        // An empty result also drops any comments already shown before the empty state appears.
        comments.clear();
        adapter.notifyDataSetChanged();
        defaultView.showState(true);
    }

    /** pullType NEXT_PAGE adds the page; otherwise it replaces the list. */
    @Override
    public void fillData(BookCommentInfo dataList, int pullType) {
        // E.g. with 20 comments shown, a NEXT_PAGE fill with 20 more gives 40, while a FIRST_PAGE
        // fill with 10 gives 10.
        if (pullType != NEXT_PAGE) {
            comments.clear();
        }
        comments.addAll(dataList.getBookCommentInfo());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError() {
        // With comments on screen a failed load keeps them and shows no error view.
        if (comments.isEmpty()) {
            defaultView.showState(false);
        }
    }
}
