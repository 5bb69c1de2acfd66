package com.iss.app;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;

/**
 * Base of the data-binding screens. onCreate runs loadView (the screen sets its binding content
 * view there), colours the status bar, then runs initView, initData and initListener, and
 * registers the screen on the bus until onDestroy.
 */
public abstract class BindingActivity extends IssActivity implements View.OnClickListener {
    private boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView();
        int statusBarColor = getStatusBarColor();
        if (statusBarColor != 0 && getWindow() != null) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
        }
        initView();
        initData();
        initListener();
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    public abstract void loadView();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /** The status bar colour resource, or 0 to keep the theme's. */
    public int getStatusBarColor() {
        return 0;
    }

    /** Messages from the bus. */
    public void onEventMainThread(EventMessage eventMessage) {
    }

    /** The screen's view model, kept across configuration changes. */
    public <T extends ViewModel> T obtainViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }

    /** Sends the view's clicks to {@link #onClick(View)}. */
    public void registerOnClickView(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /** Whether an edge swipe may close the screen. */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }
}
