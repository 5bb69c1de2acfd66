package com.dz.module.common.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dz.module.base.utils.mc.AppMessage;

/**
 * A ConstraintLayout component bound to a data-binding layout. Its constructors run loadView (which
 * sets the content layout with {@link #setUiContentView}), then initView, then initData. bindData keeps
 * the data the component shows. UiFrameComponent is the same on a FrameLayout, with the click,
 * listener and background helpers its rows use.
 *
 * @param <VB> the binding of the content layout
 * @param <M>  the data shown
 */
public abstract class UiConstraintComponent<VB extends ViewDataBinding, M> extends ConstraintLayout implements View.OnClickListener {
    /** The content layout's binding, set by setUiContentView. */
    public VB mContentViewBinding;
    private M mData;

    public UiConstraintComponent(Context context) {
        super(context);
        initComponent();
    }

    public UiConstraintComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public UiConstraintComponent(Context context, AttributeSet attrs, int defStyleAttr) {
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
}
