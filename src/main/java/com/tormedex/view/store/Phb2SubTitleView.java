/*
 * Shows up to four tab labels for the sub-templates of a ranking template and forwards a tap to a
 * shared callback object. setData picks which of the four inflated labels to use for the item
 * count. It writes each title, stores the item index as the label's tag and marks the label
 * matching callback.selectedIndex as selected, then attaches listeners. A tap writes the tapped
 * index back into callback.selectedIndex before calling onItemSelected, so the callback holds the
 * selection state across later setData calls.
 */
package com.tormedex.view.store;

import app.presenter.StoreTempletPresenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import converter.BookInfoConverter;

import com.lanvivio.aikan.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.common.TextStyleHelper;

import java.util.ArrayList;

/**
 * 排行榜二的子标题栏
 */

public class Phb2SubTitleView extends LinearLayout {

    public Context context;
    public ArrayList<SubTempletInfo> items;
    public BookInfoConverter.BezierCurve callback;
    /**
     * All four labels from the layout, in layout order.
     */
    public TextView[] allTextViews;
    /**
     * Labels used for the current items, a subset of allTextViews chosen by item count.
     */
    public TextView[] visibleTextViews;


    public Phb2SubTitleView(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        initViews();
        initData();
    }

    public final void initViews() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = (View) LayoutInflater.from(context).inflate(R.layout.view_phb2subtitle, this);
        allTextViews = new TextView[4];
        allTextViews[0] = (TextView) view.findViewById(R.id.textview_one);
        allTextViews[1] = (TextView) view.findViewById(R.id.textview_two);
        allTextViews[2] = (TextView) view.findViewById(R.id.textview_three);
        allTextViews[3] = (TextView) view.findViewById(R.id.textview_four);

        for (int i = 0; i < allTextViews.length; i++) {
            TextStyleHelper.applyStyle(allTextViews[i]);
        }
    }

    public final void initData() {

    }

    public void setData(TempletInfo contentInfo, BookInfoConverter.BezierCurve callback, int storeType) {
        if (contentInfo == null) {
            return;
        }

        this.callback = callback;
        items = contentInfo.items;


        int size = items.size();
        // Every label is hidden first, so only labels given a non-null item below become visible.
        for (TextView textView : allTextViews) {
            textView.setVisibility(GONE);
        }

        // Two items use the first and last label, and three items skip the third label. Any other
        // count uses all four: with one item only the first label is filled, and items beyond the
        // fourth are not shown.
        if (size == 2) {
            visibleTextViews = new TextView[2];
            visibleTextViews[0] = allTextViews[0];
            visibleTextViews[1] = allTextViews[3];
        } else if (size == 3) {
            visibleTextViews = new TextView[3];
            visibleTextViews[0] = allTextViews[0];
            visibleTextViews[1] = allTextViews[1];
            visibleTextViews[2] = allTextViews[3];
        } else {
            visibleTextViews = allTextViews;
        }

        for (int i = 0; i < visibleTextViews.length; i++) {
            if (i < items.size()) {
                SubTempletInfo subTempletInfo = items.get(i);
                if (subTempletInfo != null) {
                    // The tag holds the item index, which the click listener reads back.
                    visibleTextViews[i].setTag(i);
                    visibleTextViews[i].setText(subTempletInfo.title);
                    visibleTextViews[i].setVisibility(VISIBLE);
                }
                // Selection is set even when the item is null, though that label stays hidden.
                visibleTextViews[i].setSelected(i == callback.selectedIndex);

            }
        }

        bindClickListeners();

    }

    public final void bindClickListeners() {
        if (visibleTextViews != null && visibleTextViews.length > 0) {
            for (int i = 0; i < visibleTextViews.length; i++) {
                visibleTextViews[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is the Integer index set in setData and is unboxed here. It is
                        // checked against the current items before the callback is told which
                        // entry was chosen.
                        callback.selectedIndex = (int) view.getTag();
                        if (callback.selectedIndex < items.size()) {
                            SubTempletInfo subTempletInfo = items.get(callback.selectedIndex);
                            callback.onItemSelected(subTempletInfo);
                        }
                    }
                });
            }
        }
    }


}
