/*
 * A vertical shelf header that inflates one layout into itself, then fills a horizontal hot-search
 * list, a four-column tab grid and a preference prompt row from a BookShelfTopOperation.
 * setOperation stores the data and calls refreshContent, which fills each section or hides it.
 * refreshHotList, refreshNavList and updatePreferenceView each redraw one section from the same
 * stored operation. Adapter notifications are posted to the list view's message queue instead of
 * running during the call.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.activity.MainPreferenceSetActivity;
import com.tormedex.activity.shelf.ShelfTopViewHotAdapter;
import com.tormedex.activity.shelf.ShelfTopViewTabAdapter;
import com.tormedex.bean.BookShelfTopOperation;
import com.tormedex.view.recharge.SelfAdapterGridLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.PrefsManager;

import app.recharge.GridSpacingDecoration;

/**
 * ShelfTopViewLayout2 首页头部view 样式1
 */
public class ShelfTopViewLayout2 extends LinearLayout implements View.OnClickListener {
    public RecyclerView tabRecyclerView;
    public RecyclerView hotRecyclerView;
    public ShelfTopViewTabAdapter tabAdapter;
    public ShelfTopViewHotAdapter hotAdapter;
    public LinearLayout hotRootLayout; // 热搜的根布局

    /**
     * Shared data source read by every refresh method. When it is null, refreshContent hides the
     * sections, the two list refreshes do nothing and updatePreferenceView hides the prompt.
     */
    public BookShelfTopOperation operation;
    public View spaceView;
    public TextView preferenceTipView;
    public TextView preferenceSelectView;
    public View rootView;

    public ShelfTopViewLayout2(Context context) {
        this(context, null);
    }

    public ShelfTopViewLayout2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfTopViewLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initView, which looks up every child through rootView, and initData
        // needs those children to attach adapters.
        inflateLayout();
        initView();
        initData();
        initListener();
    }

    public final void initListener() {
        preferenceSelectView.setOnClickListener(this);
    }

    /**
     * Rebuilds all three sections from operation. The hot section shows only for a non-empty hot
     * list. The tab grid shows whenever tabAdapter exists and receives navList as it is, even if
     * that list is empty.
     */
    public final void refreshContent() {
        // The null branch hides the hot section, the tab grid and both prompt texts, but leaves
        // spaceView in whatever state it had.
        if (operation == null) {
            hotRootLayout.setVisibility(GONE);
            tabRecyclerView.setVisibility(GONE);
            preferenceTipView.setVisibility(GONE);
            preferenceSelectView.setVisibility(GONE);
            return;
        }
        if (hotAdapter != null && operation.getHotList() != null && operation.getHotList().size() > 0) { // 热搜数据源不为空
            hotRootLayout.setVisibility(VISIBLE);
            hotAdapter.addItems(operation.getHotList());
            // The notification runs later on the UI thread as a posted Runnable, after addItems
            // has replaced the adapter's data.
            hotRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    hotAdapter.notifyDataSetChanged();
                }
            });
        } else {
            hotRootLayout.setVisibility(GONE);
        }

        if (tabAdapter != null) {
            tabRecyclerView.setVisibility(VISIBLE);
            tabAdapter.addItems(operation.navList); // tab数据源设置
            tabRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    tabAdapter.notifyDataSetChanged();
                }
            });
        }

        // The prompt shows only when preferenceId is non-empty and the shelf-select flag in
        // PrefsManager is false. A null or empty id, or a true flag, hides it.
        if (TextUtils.isEmpty(operation.preferenceId) || PrefsManager.getInstance(getContext()).isBookShelfSelect()) { // 无偏好设置
            // spaceView and the prompt row are shown in turn, so the header keeps its gap when the
            // prompt is hidden.
            spaceView.setVisibility(VISIBLE); // 偏好隐藏 显示spaceView
            if (preferenceTipView != null) {
                preferenceTipView.setVisibility(GONE);
            }
            if (preferenceTipView != null) {
                preferenceSelectView.setVisibility(GONE);
            }

        } else {
            spaceView.setVisibility(GONE); // 偏好显示 隐藏spaceView
            if (preferenceTipView != null) {
                preferenceTipView.setVisibility(VISIBLE);
                preferenceTipView.setText(operation.preferenceLeftTip);
            }
            if (preferenceTipView != null) {
                preferenceSelectView.setVisibility(VISIBLE);
                preferenceSelectView.setText(operation.preferenceRightTip);
            }
        }
    }

    public final void inflateLayout() {
        // Inflating with this as the parent attaches the children to this layout and returns this
        // view, so rootView refers to the header itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_mainshelf_topview_v2_style1, this);
    }

    /**
     * updatePreferenceView 更新偏好显示view
     */
    public void updatePreferenceView() {
        if (operation == null || TextUtils.isEmpty(operation.preferenceId) || PrefsManager.getInstance(getContext()).isBookShelfSelect()) { // 无偏好设置
            spaceView.setVisibility(VISIBLE); // 偏好隐藏 显示spaceView
            if (preferenceTipView != null) {
                preferenceTipView.setVisibility(GONE);
            }
            if (preferenceTipView != null) {
                preferenceSelectView.setVisibility(GONE);
            }

        } else {
            spaceView.setVisibility(GONE); // 偏好显示 隐藏spaceView
            if (preferenceTipView != null) {
                preferenceTipView.setVisibility(VISIBLE);
                preferenceTipView.setText(operation.preferenceLeftTip);
            }
            if (preferenceTipView != null) {
                preferenceSelectView.setVisibility(VISIBLE);
                preferenceSelectView.setText(operation.preferenceRightTip);
            }
        }
    }

    /**
     * setOperation
     *
     * @param operation 相关数据
     */
    public void setOperation(BookShelfTopOperation operation) {
        // Passing null is allowed and leads refreshContent into its hide-all branch.
        this.operation = operation;
        refreshContent();
    }

    /**
     * Each adapter is created once per view, and later refreshes reuse it through addItems.
     */
    public final void initData() {
        hotAdapter = new ShelfTopViewHotAdapter(getContext());
        tabAdapter = new ShelfTopViewTabAdapter(getContext());
        hotRecyclerView.setAdapter(hotAdapter); // 热搜Adapter
        tabRecyclerView.setAdapter(tabAdapter); // tab的Adapter
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setBackgroundResource(R.drawable.bg_shelf_top_view_2);
        hotRootLayout = rootView.findViewById(R.id.ll_hot_root); // 顶部热搜父布局
        hotRecyclerView = rootView.findViewById(R.id.recyclerView_hot); // 热搜位recyclerView
        tabRecyclerView = rootView.findViewById(R.id.recyclerView_tab); // tab recyclerView
        RelativeLayout preferenceRootLayout = rootView.findViewById(R.id.rl_preference_root); // 偏好父布局
        spaceView = rootView.findViewById(R.id.view_space);
        preferenceTipView = rootView.findViewById(R.id.tv_preference_tip);
        preferenceSelectView = rootView.findViewById(R.id.tv_preference_select);

        // 设置热搜线性管理器
        LinearLayoutManager layoutManager = new SelfTopAdapterLinearLayoutManager(getContext(), true);
        // The hot list scrolls sideways, one row of items.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotRecyclerView.setLayoutManager(layoutManager);

        // The tab grid has four columns.
        SelfAdapterGridLayoutManager selfAdapterGridLayoutManager = new SelfAdapterGridLayoutManager(getContext(), 4, false);
        tabRecyclerView.setLayoutManager(selfAdapterGridLayoutManager);

        // The decoration uses the same span count of 4 as the grid manager, and 8dp, converted to
        // pixels, for both of its spacing arguments.
        tabRecyclerView.addItemDecoration(new GridSpacingDecoration(4, DimensionUtils.dip2px(getContext(), 8), DimensionUtils.dip2px(getContext(), 8), false));

    }

    /**
     * refreshHotList 刷新热搜列表
     */
    public void refreshHotList() {
        // Runs only when data exists and the hot list view is visible. Unlike refreshContent it
        // does not check for an empty hot list, and it scrolls back to the first item before the
        // posted notification.
        if (hotAdapter != null && operation != null && hotRecyclerView != null && hotRecyclerView.getVisibility() == VISIBLE) {
            hotAdapter.addItems(operation.getHotList());
            hotRecyclerView.scrollToPosition(0);
            hotRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    hotAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * refreshNavList 刷新tab列表
     *
     */
    public void refreshNavList() {
        // Reloads the tab data only and leaves the grid's visibility unchanged.
        if (tabRecyclerView != null && tabAdapter != null) {
            if (operation != null) {
                tabAdapter.addItems(operation.navList); // tab数据源设置
                tabRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        tabAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Only the select text opens the preference screen, passing the current operation's
        // preferenceId.
        if (id == R.id.tv_preference_select) {
            if (operation != null) {
                MainPreferenceSetActivity.launch(getContext(), operation.preferenceId);
            }
        }

        // The analytics auto-track call runs for every click, whatever view was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
