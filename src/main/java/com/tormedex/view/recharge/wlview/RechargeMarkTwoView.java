/*
 * A relative layout that shows only a time label. The host fills the label through setTimeText,
 * which relies on the constructor's inflation having already found the label view.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanvivio.aikan.R;

public class RechargeMarkTwoView extends RelativeLayout {

    public H5TextView timeView;
    public Context context;

    public RechargeMarkTwoView(Context context) {
        this(context, null);
    }

    public RechargeMarkTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initListener();
    }

    public final void initView() {
        // Inflating with this as root attaches the layout's children directly to this view.
        View mMessageRootView = LayoutInflater.from(context).inflate(R.layout.view_recharge_wltwo, this);
        timeView = mMessageRootView.findViewById(R.id.textview_time);
    }

    public final void initListener() {

    }

    public final void initData() {

    }

    public void setTimeText(String msg) {
        timeView.setText(msg);
    }
}
