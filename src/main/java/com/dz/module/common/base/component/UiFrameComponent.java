package com.dz.module.common.base.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dz.lib.utils.ActivityStackManager;
import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.ui.utils.DrawableUtils;
import com.dz.module.ui.view.custom.ViewListener;

/**
 * A FrameLayout component bound to a data-binding layout. Its constructors run loadView (which
 * sets the content layout with {@link #setUiContentView}), then initView, then initData. bindData keeps
 * the data the component shows; clicks on views given to {@link #registerOnClickView} come to
 * onClick.
 *
 * @param <VB> the binding of the content layout
 * @param <M>  the data shown
 */
public abstract class UiFrameComponent<VB extends ViewDataBinding, M> extends FrameLayout implements View.OnClickListener {
    /** The content layout's binding, set by setUiContentView. */
    public VB mContentViewBinding;
    private M mData;
    private ViewListener mViewListener;

    public UiFrameComponent(Context context) {
        super(context);
        initComponent();
    }

    public UiFrameComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public UiFrameComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    private void initComponent() {
        loadView();
        initView();
        initData();
    }

    public abstract void loadView();

    public abstract void initView();

    public abstract void initData();

    /** A message from the message centre. */
    public abstract void receiveMessage(AppMessage msg);

    /** Inflates the layout into this component and keeps its binding. */
    public void setUiContentView(int layoutId) {
        mContentViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), layoutId, this, true);
    }

    public void bindData(M data) {
        mData = data;
    }

    public M getData() {
        return mData;
    }

    public void registerOnClickView(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public void setViewListener(ViewListener listener) {
        mViewListener = listener;
    }

    /** The listener the component reports to, or null when none was set. */
    public ViewListener getViewListenerProxy() {
        return mViewListener;
    }

    /** The activity this component is shown in, or null. */
    public Activity getActivity() {
        return ActivityStackManager.activityOf(getContext());
    }

    /**
     * Sets a rounded rectangle background: fill, stroke colour and width (none when 0) and the
     * corner radii in pixels: top-left, top-right, bottom-right, bottom-left.
     */
    public void setShapeBg(int bgColor, int strokeColor, int strokeWidth,
                           float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setBackground(DrawableUtils.shapeBg(bgColor, strokeColor, strokeWidth, topLeft, topRight, bottomRight, bottomLeft));
    }
}
