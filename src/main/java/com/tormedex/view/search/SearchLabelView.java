/*
 * Lays out search words as rows of chips. bindData clears the block, starts a new horizontal row
 * every ROW_SIZE words and inflates one chip per word into the current row. A chip tap calls
 * search, which maps the block's type to a search kind and a source code and asks the presenter
 * set by setSearchPresenter to load the results.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;

import java.util.ArrayList;

import app.presenter.SearchView;

/**
 * A block of search words (hot words, history or a book's tags), ROW_SIZE to a row. A tap
 * searches the word the way its kind asks for.
 */
public class SearchLabelView extends LinearLayout {
    public static final int TYPE_HOT = 1;
    public static final int TYPE_HISTORY = 2;
    public static final int TYPE_TAG = 3;
    private static final int ROW_SIZE = 4;
    public SearchView presenter;
    public int type;

    public SearchLabelView(Context context) {
        this(context, null);
    }

    public SearchLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSearchPresenter(SearchView presenter) {
        this.presenter = presenter;
    }

    public void bindData(ArrayList<String> labels, int type) {
        this.type = type;
        // Rebinding replaces the old rows instead of adding to them.
        removeAllViews();
        LinearLayout row = null;
        // A null or empty list leaves the block empty.
        for (int i = 0; labels != null && i < labels.size(); i++) {
            // Example: 6 words make two rows, words 0–3 and words 4–5. A row is created at i = 0,
            // before any chip is added to it.
            if (i % ROW_SIZE == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final String word = labels.get(i);
            // Inflating with the row as parent but without attaching gives the chip the row's
            // layout params. The addView call below attaches it.
            TextView label = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_classify_chip, row, false);
            label.setText(word);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(word);
                }
            });
            row.addView(label);
        }
    }

    public final void search(String word) {
        // Without a presenter, taps do nothing.
        if (presenter == null) {
            return;
        }
        // Any type other than TYPE_HOT or TYPE_HISTORY, including TYPE_TAG, gets "bqss".
        String kind = type == TYPE_HOT ? "hotss" : type == TYPE_HISTORY ? "lsss" : "bqss";
        // Only TYPE_TAG passes "3"; hot and history words pass "1".
        presenter.loadSearchResult(word, kind, type == TYPE_TAG ? "3" : "1", false);
    }
}
