/*
 * Builds a row of text tabs inside a horizontal scroll view and keeps it in step with a ViewPager
 * in both directions. A tab's click sets the pager's current item, and the pager's page-selected
 * callback recolours the tabs. setTitles stores the pager and builds the tabs, so it must run
 * before any tab exists or a tap works. It can be called again to rebuild the tabs.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanvivio.aikan.R;

import java.util.List;

/**
 * A scrolling row of page titles over a ViewPager: a tap shows that page, and the shown page's
 * title is marked.
 */
public class ChannelTabStrip extends HorizontalScrollView {
    /**
     * The scroll view's single child. Every tab in it is a TextView, which getTab and mark cast
     * to.
     */
    private final LinearLayout tabs;
    private ViewPager pager;

    public ChannelTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows one title per page of pager; call after the pager has its adapter. */
    public void setTitles(List<String> titles, ViewPager viewPager) {
        // A listener is added only when a different pager comes in, so calling again with the same
        // pager does not stack listeners.
        if (pager != viewPager) {
            pager = viewPager;
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mark(position);
                }
            });
        }
        tabs.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            // setPadding takes raw pixels, here 28 on each side.
            tab.setPadding(28, 0, 28, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page at once, since onPageSelected fires only on a later
        // change.
        mark(pager.getCurrentItem());
    }

    /**
     * Null for an index outside the tabs, as getChildAt returns null then.
     */
    public TextView getTab(int index) {
        return (TextView) tabs.getChildAt(index);
    }

    public int getTabCount() {
        return tabs.getChildCount();
    }

    /**
     * Selects and colours the tab at position and resets all others. A position past the last tab
     * leaves every tab unmarked.
     */
    private void mark(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.store_tab_selected : R.color.store_tab_normal));
        }
    }
}
