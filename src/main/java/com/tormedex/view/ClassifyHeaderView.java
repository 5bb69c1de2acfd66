/*
 * Builds the header above a classification list: four horizontal RecyclerViews (three sub-lists
 * and a rank list) inflated from one layout. The host calls setCategoryId and setPresenter, then
 * feeds data through the four list setters. Each setter creates its ClassifyAdapter on the first
 * call and afterwards only swaps its data. The rank list can be detached from its container and
 * put back, and the header reports its own height minus the rank container.
 */
package com.tormedex.view;

import app.presenter.ClassifyPresenter;

import adapter.ClassifyAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.classify.ClassifyLevelTwo;

import java.util.ArrayList;

public class ClassifyHeaderView extends LinearLayout {

    /**
     * Read only when an adapter is first built, so a later setCategoryId does not reach adapters
     * that already exist.
     */
    public String categoryId;
    public RecyclerView sub1RecyclerView;
    public RecyclerView sub2RecyclerView;
    public RecyclerView sub3RecyclerView;
    public RecyclerView rankRecyclerView;

    public FrameLayout rankContainer;

    public ClassifyAdapter sub1Adapter;
    public ClassifyAdapter sub2Adapter;
    public ClassifyAdapter sub3Adapter;
    public ClassifyAdapter rankAdapter;

    public ClassifyPresenter presenter;

    public ClassifyHeaderView(Context context) {
        this(context, null);
    }

    public ClassifyHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassifyHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        afterInit();
    }

    public final void afterInit() {
    }

    public final void initViews() {
        // RelativeLayout params are set here, so the header is laid out full width and only as
        // tall as its content.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_classify_header, this);
        this.sub1RecyclerView = findViewById(R.id.rv_classify_header_sub1);
        this.sub2RecyclerView = findViewById(R.id.rv_classify_header_sub2);
        this.sub3RecyclerView = findViewById(R.id.rv_classify_header_sub3);
        this.rankRecyclerView = findViewById(R.id.rv_classify_header_rank);
        this.rankContainer = findViewById(R.id.fl_classify_header_rank);

        // All four lists scroll horizontally, and none of them is reversed.
        sub1RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        sub2RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        sub3RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setPresenter(ClassifyPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The first call captures the current presenter and categoryId in a new adapter. Any later
     * call only passes the new list to setData. Because of this, setPresenter and setCategoryId
     * must run before the first call of any list setter.
     */
    public void setSub1List(ArrayList<ClassifyLevelTwo> sub1List) {
        if (sub1Adapter == null) {
            sub1Adapter = new ClassifyAdapter(getContext(), sub1List, presenter, categoryId);
            sub1RecyclerView.setAdapter(sub1Adapter);
        } else {
            sub1Adapter.setData(sub1List);
        }
    }

    public void setSub2List(ArrayList sub2List) {
        if (sub2Adapter == null) {
            sub2Adapter = new ClassifyAdapter(getContext(), sub2List, presenter, categoryId);
            sub2RecyclerView.setAdapter(sub2Adapter);
        } else {
            sub2Adapter.setData(sub2List);
        }
    }

    public void setSub3List(ArrayList sub3List) {
        if (sub3Adapter == null) {
            sub3Adapter = new ClassifyAdapter(getContext(), sub3List, presenter, categoryId);
            sub3RecyclerView.setAdapter(sub3Adapter);
        } else {
            sub3Adapter.setData(sub3List);
        }
    }

    public void setRankList(ArrayList rankList) {
        if (rankAdapter == null) {
            // Only the rank adapter gets the extra true flag; the three sub-list adapters use the
            // four-argument constructor.
            rankAdapter = new ClassifyAdapter(getContext(), rankList, presenter, categoryId, true);
            rankRecyclerView.setAdapter(rankAdapter);
        } else {
            rankAdapter.setData(rankList);
        }
    }

    /**
     * Takes the rank list out of its container and returns it, so the caller can place that same
     * view elsewhere; attachRankView puts it back.
     */
    public View detachRankView() {
        rankContainer.removeView(rankRecyclerView);
        return rankRecyclerView;
    }

    public void attachRankView() {
        // An index of -1 means the view is not a child of this container. If the view is already
        // here, adding it again would throw, because a View with a parent cannot be added twice.
        if (rankContainer.indexOfChild(rankRecyclerView) >= 0) {
            return;
        }
        rankContainer.addView(rankRecyclerView);
    }

    // 获取所有Recycler的高度
    public int getAllRecyclerViewHeight() {
        // Uses measured heights, so the result is only meaningful after a measure pass; for
        // example, 600 px total minus a 120 px rank container gives 480.
        return this.getMeasuredHeight() - rankContainer.getMeasuredHeight();
    }
}
