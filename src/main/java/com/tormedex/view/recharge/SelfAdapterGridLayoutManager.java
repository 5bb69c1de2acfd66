package com.tormedex.view.recharge;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A vertical grid that can be kept from scrolling, so that inside a scrolling page (or a dialog)
 * it takes the full height of its rows instead.
 */
public class SelfAdapterGridLayoutManager extends GridLayoutManager {
    private final boolean scrollEnabled;

    public SelfAdapterGridLayoutManager(Context context, int spanCount, boolean scrollEnabled) {
        super(context, spanCount);
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
