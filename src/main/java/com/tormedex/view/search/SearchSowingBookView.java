/*
 * Shows one suggested book in the rank-book item layout, with its rank index hidden. bindData
 * stores the book and fills in its name, introduction and cover. A tap opens the stored book's
 * detail screen.
 */
package com.tormedex.view.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.search.SowingBook;
import com.tormedex.view.AdapterImageView;

import app.common.ImageLoader2;

/**
 * A book the server suggests when a search finds nothing; a tap opens its detail.
 */
public class SearchSowingBookView extends FrameLayout {
    public SowingBook book;

    public SearchSowingBookView(Context context) {
        this(context, null);
    }

    public SearchSowingBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's views directly under this frame.
        LayoutInflater.from(context).inflate(R.layout.item_rank_book, this);
        // The rank number is hidden for every suggested book.
        findViewById(R.id.tv_rank_book_index).setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before bindData the book is null, so a tap does nothing.
                if (book != null) {
                    // The context is cast to Activity, so this view must be created with an
                    // activity context.
                    BookDetailActivity.launch((Activity) getContext(), book.bookId);
                }
            }
        });
    }

    public void bindData(SowingBook sowingBook) {
        book = sowingBook;
        ((TextView) findViewById(R.id.tv_rank_book_name)).setText(sowingBook.bookName);
        ((TextView) findViewById(R.id.tv_rank_book_intro)).setText(sowingBook.introduction);
        // The cover loads from the book's coverWap url through the shared image loader.
        ImageLoader2.getInstance().loadImageFromContext(getContext(), (AdapterImageView) findViewById(R.id.iv_rank_book_cover), sowingBook.coverWap);
    }
}
