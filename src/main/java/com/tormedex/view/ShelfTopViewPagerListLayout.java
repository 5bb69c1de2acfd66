/*
 * Lists the shelf banners as a column of text rows, one per banner, and starts hidden. A click on
 * a row opens its banner through openBanner and then tells the click listener. setViewVisibility
 * shows or hides the list and tells the visibility listener, and setScrollPosition marks the row
 * of the banner the pager showed. openBanner is static, so the pager pages call it too.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.DimensionUtils;
import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookShelfBannerBean;

import java.util.List;

import app.common.AppSdkFacade;
import app.router.AppRouter;

/**
 * The shelf banners as a list, shown in place of the banner pager when the user asks for all of
 * them. Picking one opens it and closes the list.
 */
public class ShelfTopViewPagerListLayout extends LinearLayout {
    public OnPagerListClickListener clickListener;
    public OnViewVisibilityListener visibilityListener;

    public ShelfTopViewPagerListLayout(Context context) {
        this(context, null);
    }

    public ShelfTopViewPagerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    /** Opens a banner: a book's detail page, or the link of an activity or H5 banner. */
    public static void openBanner(Context context, BookShelfBannerBean bean) {
        // Each open is first logged as a click, with the banner's id.
        AppSdkFacade.getInstance().logClick("sj", "banner", bean.id, null, null);
        // A book opens its detail page only when the context is an Activity; anything else,
        // including a book with another context, goes to the router with the banner's url.
        if (bean.isBook() && context instanceof Activity) {
            BookDetailActivity.launch((Activity) context, bean.bookId);
        } else {
            AppRouter.getInstance().navigate(context, bean.url, null);
        }
    }

    public void setData(List<BookShelfBannerBean> banners) {
        // Earlier rows are dropped, so row i is always banner i of the latest list, which is the
        // index setScrollPosition relies on.
        removeAllViews();
        int pad = DimensionUtils.dip2px(getContext(), 12);
        for (final BookShelfBannerBean bean : banners) {
            TextView row = new TextView(getContext());
            row.setText(bean.title);
            // A plain setTextSize value is taken in scaled pixels.
            row.setTextSize(14);
            row.setTextColor(getResources().getColor(R.color.shelf_text_main));
            row.setPadding(pad, pad, pad, pad);
            row.setBackgroundResource(R.drawable.shelf_list_row_bg);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBanner(getContext(), bean);
                    // The listener runs after the banner has been opened.
                    if (clickListener != null) {
                        clickListener.onPagerListClick(v);
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setViewVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (visibilityListener != null) {
            visibilityListener.onViewVisibilityChanged(visible);
        }
    }

    /** Marks the banner the pager was showing. */
    public void setScrollPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only the row at position is selected; a position outside the rows leaves none
            // selected.
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnPagerListClickListener(OnPagerListClickListener listener) {
        clickListener = listener;
    }

    public void setOnViewVisibilityListener(OnViewVisibilityListener listener) {
        visibilityListener = listener;
    }

    public interface OnPagerListClickListener {
        void onPagerListClick(View v);
    }

    public interface OnViewVisibilityListener {
        void onViewVisibilityChanged(boolean visible);
    }
}
