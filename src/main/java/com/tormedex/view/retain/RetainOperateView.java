/*
 * Shows a single operation entry (a title and an image) and handles taps on it and on a quit icon.
 * bindData fills the views from a QuitReCommandBean and reports action "1". Tapping the image
 * routes to the entry's URL, reports action "2" and finishes the host Activity, while the quit
 * icon only finishes it. The view is its own click listener for both targets and casts its context
 * to Activity.
 */
package com.tormedex.view.retain;

import app.core.AppContextHolder;

import app.common.AppSdkFacade;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ImageLoader2;

import java.util.HashMap;

public class RetainOperateView extends FrameLayout implements View.OnClickListener {
    public Context context;
    public TextView titleView;
    public ImageView imageView;
    public QuitReCommandBean operateInfo;

    public RetainOperateView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RetainOperateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RetainOperateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * initView must come first: bindListeners attaches to imageView, which is null until initView
     * looks it up.
     */
    public final void init() {
        initView();
        bindListeners();
    }

    /**
     * Does nothing before bindData; the params carry the entry's title, id, type string and URL
     * plus the current book id.
     */
    public final void reportOperateAction(String action) {
        if (operateInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("content", operateInfo.operateTitle);
        params.put("webid", operateInfo.id);
        params.put("webtype", operateInfo.getTypeLogString());
        params.put("url", operateInfo.operateUrl);
        params.put("action", action);
        params.put("bid", AppContextHolder.currentBookId);
        AppSdkFacade.getInstance().logEvent("exit_reader_popup", params, "");
    }

    public final void bindListeners() {
        findViewById(R.id.iv_operate_quit).setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    public void bindData(QuitReCommandBean operateInfo) {
        this.operateInfo = operateInfo;
        titleView.setText(operateInfo.operateTitle);
        ImageLoader2.getInstance().loadImage(getContext(), imageView, operateInfo.operateImg);
        reportOperateAction("1");
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_retain_operate, this);
        titleView = findViewById(R.id.tv_operate_title);
        imageView = findViewById(R.id.tv_operate_img);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operate_img:
                // A tap before any data is bound is still tracked but otherwise ignored.
                if (operateInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SchemeRouter.route((Activity) getContext(), operateInfo.operateUrl);
                reportOperateAction("2");
                ((Activity) getContext()).finish();
                break;
            // Closing through this icon sends no exit_reader_popup report.
            case R.id.iv_operate_quit:
                ((Activity) getContext()).finish();
                break;
            default:
                break;
        }
        // Every path except the early return above reaches this call, and that return makes the
        // same call first, so each click is tracked exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
