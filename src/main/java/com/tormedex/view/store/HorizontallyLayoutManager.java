package com.tormedex.view.store;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal row whose items share the row's width equally when they all fit (a few pay ways
 * side by side); a row with more items than fit at their own width scrolls as usual.
 */
public class HorizontallyLayoutManager extends LinearLayoutManager {

    public HorizontallyLayoutManager(Context context) {
        super(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        int count = getItemCount();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (getOrientation() == RecyclerView.HORIZONTAL && count > 0 && available > 0) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int share = available / count - lp.leftMargin - lp.rightMargin;
            child.measure(0, 0);
            if (share > 0 && child.getMeasuredWidth() <= share) {
                lp.width = share;
            }
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
