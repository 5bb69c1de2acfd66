/*
 * Builds a ranking card with a title, an optional date line and three fixed Phb4ItemView slots
 * found in its layout. setData fills the header from the template's action. It then passes the
 * presenter, the template and up to three books, taken from the first sub-template's own item
 * list, to the slots in order.
 */
package com.tormedex.view.store;

import app.presenter.StoreTempletPresenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.ArrayList;

/**
 * 排行榜四
 */

public class Phb4View extends LinearLayout {

    public TextView titleView;

    public Phb4ItemView item1;
    public Phb4ItemView item2;
    public Phb4ItemView item3;

    public TextView dateView;

    public Phb4View(Context context) {
        this(context, null);
    }

    public Phb4View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initListener();
    }

    public final void initView() {
        // The card stacks its children vertically and spans the parent's width.
        setOrientation(VERTICAL);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        LayoutInflater.from(getContext()).inflate(R.layout.view_store_phb4, this);
        titleView = (TextView) findViewById(R.id.tv_phb4_title);
        dateView = (TextView) findViewById(R.id.tv_phb4_date);
        // The item slots are Phb4ItemView instances declared in the layout, so they are built with
        // attributes and take their cover margin and rank icon from there.
        item1 = (Phb4ItemView) findViewById(R.id.item1_phb4);
        item2 = (Phb4ItemView) findViewById(R.id.item2_phb4);
        item3 = (Phb4ItemView) findViewById(R.id.item3_phb4);

    }

    public final void initData() {

    }

    public final void initListener() {
    }

    public void setData(StoreTempletPresenter presenter, TempletInfo contentInfo, int rank) {
        if (contentInfo == null) {
            return;
        }
        if (contentInfo.action != null) {
            titleView.setText(contentInfo.action.title);

            // The date is shown only when rankDate is non-empty; otherwise its visibility stays as
            // the layout sets it.
            if (!TextUtils.isEmpty(contentInfo.action.rankDate)) {
                dateView.setVisibility(VISIBLE);
                dateView.setText(contentInfo.action.rankDate);
            }
        }
        if (contentInfo.items != null && contentInfo.items.size() > 0) {
            // Books come from the first sub-template's nested list, not from contentInfo.items
            // itself.
            ArrayList<SubTempletInfo> items = contentInfo.items.get(0).items;
            if (items != null) {
                // Each filled slot gets its index 0, 1 or 2 as position and the same rank value.
                // With two books only item1 and item2 are made visible and filled, and books after
                // the third are ignored.
                if (items.size() >= 1) {
                    item1.setVisibility(VISIBLE);
                    item1.setData(presenter, contentInfo, items.get(0), 0, rank);
                }
                if (items.size() >= 2) {
                    item2.setVisibility(VISIBLE);
                    item2.setData(presenter, contentInfo, items.get(1), 1, rank);
                }
                if (items.size() >= 3) {
                    item3.setVisibility(VISIBLE);
                    item3.setData(presenter, contentInfo, items.get(2), 2, rank);
                }
            }
        }
    }

}
