/*
 * Builds a recommendation block in code. bindData clears the block, adds a title text, then adds
 * one clickable text row per book showing its name and author. A row tap opens that book's detail
 * screen by its id.
 */
package com.tormedex.view.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.SimpleBookInfo;

import java.util.List;

/**
 * A titled block of recommended books under the results; a tap opens the book's detail.
 */
public class SearchRecommendBackgroundView extends LinearLayout {
    /** The place of this block in the result list (-1 before it is bound). */
    public int position = -1;

    public SearchRecommendBackgroundView(Context context) {
        this(context, null);
    }

    public SearchRecommendBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(32, 16, 32, 16);
    }

    public void bindData(List<SimpleBookInfo> books, int index) {
        position = index;
        // Clearing first keeps a rebind from stacking a second title on top of the old rows.
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(R.string.search_recommend_title);
        title.setTextSize(16);
        addView(title);
        for (final SimpleBookInfo book : books) {
            TextView row = new TextView(getContext());
            // Each row reads "name · author".
            row.setText(book.getBookName() + " · " + book.getAuthor());
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity, so this block must be created with an
                    // activity context.
                    BookDetailActivity.launch((Activity) getContext(), book.getBookId());
                }
            });
            addView(row);
        }
    }
}
