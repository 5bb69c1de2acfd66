/*
 * Shows a pull-to-refresh list of share coupons under a header countdown, driven by a
 * CouponsPresenter created in initData that reports back through the CouponsView callbacks. Each
 * load result goes through onCouponsLoaded, which stores the bean, hides the loading and
 * no-network views, sets up the header timer and rebuilds the list cells. Loads are started by
 * initData, a swipe refresh, the no-network retry button, a resume after a pause, and the end of
 * either countdown. Two CountDownHelper timers, titled "距结束" and "距上新", write to the same digit
 * views, and both are stopped in onDestroy. Two analytics events are guarded by flags so each
 * fires once per activity instance.
 */
package com.tormedex.functions.coupon.ui;

import app.contract.CouponsView;

import app.common.AppSdkFacade;
import app.common.StatLogger;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import builder.CellBuilder;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.AbsSkinActivity;
import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.cell.CouponItemFooterView;
import com.tormedex.functions.coupon.cell.CouponItemView;
import com.tormedex.view.CustomSwipeRefreshLayout;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.recycler.SRecyclerViewAdapter;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.CountDownHelper;
import app.common.DeviceUtils;

import logic.CouponsPresenter;

import java.util.HashMap;

public class ShareCouponsActivity extends AbsSkinActivity implements CouponsView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 下拉刷新控件
     */
    public CustomSwipeRefreshLayout swipeRefresh;
    /**
     * The header texts and the h/m/s digit views are shared by both countdowns, so whichever timer
     * ticks last sets what is shown.
     */
    public TextView topTitle;
    public TextView topDesc;
    public TextView hoursView;
    public TextView minutesView;
    public TextView secondsView;
    public TextView countDownTitle;
    public View countDownLayout;

    public CouponsPresenter presenter;
    public CountDownHelper countdownTimer;
    /**
     * Bean whose countdown field the end-of-offer tick listener decrements and reads back for
     * display.
     */
    private CouponsBean countdownBean;
    /**
     * Set in onPause and cleared at the end of onResume, so only a resume that follows a pause
     * triggers a reload.
     */
    public boolean paused = false;
    public View topLayout;
    /**
     * Latest loaded bean; null until the first load result arrives, which is why getSetId and
     * getGroupId fall back to "".
     */
    public CouponsBean couponsBean;
    public CountDownHelper distanceTimer;
    public View loadingView;
    public LanvivioDefaultView defaultView;
    public View emptyView;


    public LanviVioCommonTitle commonTitle;

    /**
     * 滚动容器
     */
    public RecyclerView recyclerView;
    public SRecyclerViewAdapter adapter;
    /** 已经展示的优惠券不在重复上报  **/
    public boolean activityShown;
    /**
     * Guards the "到达领券中心" event for a non-empty list so it is logged once per activity instance.
     */
    public boolean reachCenterTracked;

    public static void launch(Context context) {

        Intent intent = new Intent();
        intent.setClass(context, ShareCouponsActivity.class);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    /**
     * 获取 setId
     */
    public String getSetId() {

        return couponsBean != null ? couponsBean.setId : "";
    }

    /**
     * 获取分组
     */
    public String getGroupId() {

        return couponsBean != null ? couponsBean.groupId : "";
    }

    @Override
    public void setRefreshing(boolean refreshing) {

        swipeRefresh.setRefreshing(refreshing);
    }

    @Override
    public void showNoNet() {

        // Only shows the no-network view; the retry listener in setListener hides it again and
        // reloads.
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCouponsLoaded(CouponsBean couponsBean) {

        this.couponsBean = couponsBean;
        // A load result hides both the loading view and the no-network view, so a successful retry
        // clears either state.
        loadingView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
        updateTimeLimit(couponsBean);
        showCoupons(couponsBean);
    }

    /**
     * 上报卡券展示
     */
    public final void trackActivityShow(String sclId) {

        // showCoupons calls this on every load that has coupons, and the flag keeps the show event
        // to one per activity instance.
        if (activityShown) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("item_type", "activity_show");
        map.put("activity_id", sclId);
        AppSdkFacade.getInstance().logEvent("event_share_coupons", map, null);
        activityShown = true;
    }

    /**
     * 活动已结束
     */
    public final void showEnded() {

        // Hides the digits and leaves only the ended title; used when a load brings a non-positive
        // countdown and when the end timer finishes.
        countDownTitle.setText("已结束");
        countDownLayout.setVisibility(View.GONE);
    }

    public final void applyCountDown(String[] time) {

        // Reads the first three entries, so the array passed in by both timers from formatTime
        // must hold at least three.
        hoursView.setText(time[0]);
        minutesView.setText(time[1]);
        secondsView.setText(time[2]);
    }

    public final void showCoupons(CouponsBean couponsBean) {

        if (couponsBean == null) {
            return;
        }
        // The adapter is created on the first non-null bean and reused; later loads clear its
        // cells instead of replacing it.
        if (adapter == null) {
            adapter = new SRecyclerViewAdapter(this);
            recyclerView.setAdapter(adapter);
        }
        if (adapter.getItemCount() > 0) {
            adapter.removeAllCells();
        }
        // A null list and an empty list both take the else branch, which shows the empty view.
        if (couponsBean.robCouponList != null && couponsBean.robCouponList.size() > 0) {
            // The first coupon's sclId stands for the whole list in both analytics events.
            String sclId = couponsBean.robCouponList.get(0).sclId;
            if (!reachCenterTracked) {
                StatLogger.logCouponEvent("到达领券中心", sclId, "", couponsBean.setId, couponsBean.groupId);
                reachCenterTracked = true;
            }
            emptyView.setVisibility(View.GONE);
            // One CouponItemView cell per coupon, each given the presenter and its coupon,
            // followed by one footer cell with no data; three coupons give four cells.
            for (int i = 0, nmax = couponsBean.robCouponList.size(); i < nmax; i++) {
                CouponItem couponItem = couponsBean.robCouponList.get(i);
                CellBuilder cellBuilder = CellBuilder.create();//cell构建器
                cellBuilder.setPresenter(presenter);
                cellBuilder.setData(couponItem);
                cellBuilder.setCellClass(CouponItemView.class);
                adapter.addCell(cellBuilder);
            }
            CellBuilder footerBuilder = CellBuilder.create();
            footerBuilder.setPresenter(presenter);
            footerBuilder.setData(null);
            footerBuilder.setCellClass(CouponItemFooterView.class);
            adapter.addCell(footerBuilder);
            trackActivityShow(couponsBean.robCouponList.get(0).sclId);
        } else {
            // This event is not guarded by reachCenterTracked, so it is logged on every load with
            // no coupons.
            StatLogger.logCouponEvent("到达领券中心", "", "", couponsBean.setId, couponsBean.groupId);
            emptyView.setVisibility(View.VISIBLE);
        }
        // One full refresh after all cells are removed and added, so the list redraws once per
        // load.
        adapter.notifyDataSetChanged();
    }

    public final void updateTimeLimit(CouponsBean couponsBean) {

        if (couponsBean != null) {
            // The header is shown only when both texts are non-empty; otherwise it is hidden and
            // no timer is started. A null bean leaves the header untouched.
            if (!TextUtils.isEmpty(couponsBean.timeLimit) && !TextUtils.isEmpty(couponsBean.dailyNew)) {
                topLayout.setVisibility(View.VISIBLE);
                topTitle.setText("" + couponsBean.timeLimit);
                topDesc.setText("" + couponsBean.dailyNew);
                // A positive distanceMs selects the "距上新" countdown; the end countdown runs only
                // when distanceMs is zero or negative.
                if (couponsBean.distanceMs > 0) {
                    startDistanceCountdown(couponsBean);
                } else {
                    startCountdown(couponsBean);
                }
            } else {
                topLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void startCountdown(CouponsBean value) {

        // A countdown of zero or less shows the ended state at once and starts no timer.
        if (value.countdown <= 0) {
            showEnded();
            return;
        }
        countDownTitle.setText("距结束:");
        countDownLayout.setVisibility(View.VISIBLE);
        // The timer and its listener are created only once; the listener updates the bean of the
        // latest call, and later loads only restart it.
        countdownBean = value;
        if (countdownTimer == null) {
            countdownTimer = new CountDownHelper();
            // Initial digits are drawn only when the timer is first created; on later loads the
            // digits change at the next tick.
            String[] applyTime = CountDownHelper.formatTime(value.countdown);
            applyCountDown(applyTime);
            countdownTimer.setTickListener(new CountDownHelper.TickListener() {
                @Override
                public void onTick(long unit) {

                    // Each tick subtracts a fixed 1000, matching the start interval below: a
                    // countdown of 3000 reads 2000 after one tick and 1000 after two.
                    countdownBean.countdown = countdownBean.countdown - 1000;

                    ALog.debug("onTick  value.countdown:", countdownBean.countdown + "");
                    String[] times = CountDownHelper.formatTime(countdownBean.countdown);
                    applyCountDown(times);
                }

                @Override
                public void onFinish() {

                    countdownBean.countdown = 0;
                    showEnded();
                    // Reloading at the end fetches a fresh bean, which sets the header and timers
                    // again through onCouponsLoaded.
                    presenter.load();
                }
            });
        }
        // Stop then start restarts the single timer from the new value rather than continuing the
        // previous run.
        countdownTimer.stop();
        countdownTimer.start(value.countdown, 1000);
    }

    public final void startDistanceCountdown(CouponsBean value) {

        countDownTitle.setText("距上新:");
        countDownLayout.setVisibility(View.VISIBLE);
        // The listener is built on the first call and keeps the bean passed then; its digits come
        // from the tick argument rather than from the bean.
        if (distanceTimer == null) {
            distanceTimer = new CountDownHelper();
            String[] applyTime = CountDownHelper.formatTime(value.distanceMs);
            applyCountDown(applyTime);
            distanceTimer.setTickListener(new CountDownHelper.TickListener() {
                @Override
                public void onTick(long unit) {

                    String[] times = CountDownHelper.formatTime(unit);
                    applyCountDown(times);
                    value.distanceMs = value.distanceMs - 1;
                }

                @Override
                public void onFinish() {

                    value.distanceMs = 0;
                    // Zeroing distanceMs and reloading lets updateTimeLimit choose again from the
                    // new bean's distanceMs.
                    presenter.load();
                }
            });
        }
        distanceTimer.stop();
        distanceTimer.start(value.distanceMs, 1000);
    }

    @Override
    public String getTagName() {

        return ShareCouponsActivity.class.getSimpleName();
    }

    @Override
    public void initData() {

        // The presenter gets this activity as its CouponsView, so load results come back through
        // callbacks such as onCouponsLoaded and showNoNet.
        presenter = new CouponsPresenter(this);
        presenter.load();
    }

    @Override
    public void initView() {

        commonTitle = findViewById(R.id.commontitle);
        commonTitle.setBackground(null);
        commonTitle.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        commonTitle.setTitleColor(getResources().getColor(R.color.white));
        // The top margin is set to the status bar height because the status bar is transparent and
        // the window does not fit system windows, so the title would otherwise sit under the
        // status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonTitle.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, DeviceUtils.getStatusBarHeightReflect(getContext()),
                layoutParams.rightMargin, layoutParams.bottomMargin);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefresh = findViewById(R.id.swipeRefresh);
        if (Build.VERSION.SDK_INT >= 14) {
            swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }

        topTitle = (TextView) findViewById(R.id.tv_top_title);
        topDesc = (TextView) findViewById(R.id.tv_top_des);
        hoursView = (TextView) findViewById(R.id.tv_count_down_h);
        minutesView = (TextView) findViewById(R.id.tv_count_down_m);
        secondsView = (TextView) findViewById(R.id.tv_count_down_s);
        countDownTitle = (TextView) findViewById(R.id.tv_count_down_title);
        emptyView = findViewById(R.id.emptyview);

        defaultView = (LanvivioDefaultView) findViewById(R.id.defaultview_nonet);
        loadingView = findViewById(R.id.ll_loading);
        findViewById(R.id.v_top_bg);
        findViewById(R.id.v_top_bg_oval);

        topLayout = findViewById(R.id.rl_top);
        countDownLayout = findViewById(R.id.ll_count_down);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_share_coupons);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Releases the presenter and stops and drops both timers, whose listeners touch this
        // activity's views and call the presenter.
        if (presenter != null) {
            presenter.release();
        }
        if (distanceTimer != null) {
            distanceTimer.stop();
            distanceTimer = null;
        }
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        paused = true;
    }

    @Override
    public void onRefresh() {

        // A swipe only reloads; the spinner is turned off through setRefreshing from the view
        // contract.
        presenter.load();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (presenter != null) {
            // The paused check keeps the first resume from repeating the load that initData
            // starts.
            if (paused) {
                presenter.load();
            }
        }
        paused = false;
    }

    @Override
    public void setListener() {

        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Finishes first, then reports the click to the Sensors analytics helper.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        swipeRefresh.setOnRefreshListener(this);
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Retry swaps the no-network view for the loading view, which onCouponsLoaded
                // hides again.
                defaultView.setVisibility(View.GONE);
                if (presenter != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    presenter.load();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Transparent status bar, light font and no system-window fitting let the top header run under
     * the status bar, which initView offsets with the title margin.
     */
    @Override
    public int getStatusBarColor() {

        return R.color.transparent;
    }

    @Override
    public boolean isStatusBarDarkFont() {

        return false;
    }

    @Override
    public boolean isFitsSystemWindows() {

        return false;
    }


}
