/*
 * Shows a horizontally scrolling strip of recharge rewards with a subtitle, styled by the award's
 * style code. The view starts hidden. setData makes it visible only when the award info has a
 * non-empty reward list, and it passes that list and the style to the adapter. awardId is stored
 * by setData and read by the scroll listener, which logs an event each time the user starts
 * dragging the strip. The constructor inflates the layout before it configures the RecyclerView,
 * because the RecyclerView is found inside that layout.
 */
package com.tormedex.view.recharge;

import adapter.RechargeAwardAdapter;

import decoration.SpaceItemDecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.bean.RechargeAwardInfo;

import app.common.ListUtils;
import app.common.TextViewHelper;

import java.util.HashMap;

import log.LogManager;

import app.common.AppSdkFacade;

public class RechargeAwardGridView extends LinearLayout {

    public RecyclerView recyclerView;
    public TextView descView;
    public RechargeAwardAdapter adapter;

    public RechargeAwardGridView(Context context) {
        this(context, null);
    }

    public RechargeAwardGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeAwardGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view stays hidden until setData receives a non-empty reward list.
        setVisibility(GONE);
        initViews();
        initRecyclerView();
    }

    public final void initRecyclerView() {
        adapter = new RechargeAwardAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The 12dp spacing is converted to pixels for the device density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(3, DimensionUtils.dip2px(getContext(), 12)));
        // With nested scrolling turned off, the strip's scrolling is not shared with an enclosing
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogManager.error("onScrollStateChanged", "" + newState);
                // Only the start of a drag is reported, so one swipe produces one event; settling
                // and idle states are logged but not reported. If setData has not run yet, awardId
                // is still 0.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    trackScroll(awardId);
                }

            }
        });
    }

    public final void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_recharge_award, this);
        setOrientation(VERTICAL);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        descView = rootView.findViewById(R.id.tvDesc);
    }

    /**
     * Set by setData and read by the scroll listener; before any data arrives it holds Java's
     * default value of 0.
     */
    public int awardId;

    public final void trackScroll(int id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", "" + id);
        AppSdkFacade.getInstance().logEvent("recharge_award_scroll", hashMap, null);
    }

    public void setData(RechargeAwardInfo awardModel) {
        // A null model or an empty list hides the whole view instead of showing an empty strip.
        if (awardModel != null && !ListUtils.isEmpty(awardModel.rechargeAwardList)) {
            awardId = awardModel.id;
            // Styles 1 and 2 each have their own background and text color; every other value uses
            // the first background.
            switch (awardModel.style) {
                case 1:
                    setBackgroundResource(R.drawable.shape_equity_award_2);
                    descView.setTextColor(getResources().getColor(R.color.color_100_FF6606));
                    break;
                case 2:
                    setBackgroundResource(R.drawable.shape_equity_award_3);
                    descView.setTextColor(getResources().getColor(R.color.color_100_cf39b7));
                    break;
                default:
                    setBackgroundResource(R.drawable.shape_equity_award_1);
                    descView.setTextColor(getResources().getColor(R.color.color_100_f84545));
            }
            setVisibility(VISIBLE);
            // The adapter receives the same style code that was used to style the container.
            adapter.setData(awardModel.rechargeAwardList, awardModel.style);
            TextViewHelper.setText(descView, awardModel.subTitle);
        } else {
            setVisibility(GONE);
        }
    }
}
