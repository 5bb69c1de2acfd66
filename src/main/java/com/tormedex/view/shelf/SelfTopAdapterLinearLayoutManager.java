package com.tormedex.view.shelf;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A linear list that can be kept from scrolling (the shelf header's rows then take their full
 * length inside the scrolling shelf).
 */
public class SelfTopAdapterLinearLayoutManager extends LinearLayoutManager {
    private final boolean scrollEnabled;

    public SelfTopAdapterLinearLayoutManager(Context context, boolean scrollEnabled) {
        super(context);
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
