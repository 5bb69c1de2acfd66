/*
 * Shows a tip and a description, and dismisses on either the main button or the close text. The
 * constructor sizes the window to the screen width, centers it and sets its animation.
 * setTipsAndDesc fills both texts and shows the dialog in one call. initData sets nothing, so
 * cancel behavior is left to the base class.
 */
package com.tormedex.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DeviceUtils;

public class DialogSuperVip extends AbsDialog {

    public TextView tipsView;
    public TextView descView;
    public TextView closeView;
    public Button clickButton;

    public DialogSuperVip(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_super_vip);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width matches the screen width from DeviceUtils; the height is left as the
            // window had it.
            lp.width = DeviceUtils.getScreenWidth(context);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        setProperty(1, 1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        tipsView = findViewById(R.id.textview_show_tips);
        descView = findViewById(com.dzpay.R.id.tv_des);
        clickButton = findViewById(R.id.button_click);
        closeView = findViewById(R.id.tv_close);
    }

    public void setTipsAndDesc(String tips, String desc) {
        // A text is skipped if its view is not bound, but show still runs.
        if (tipsView != null) {
            tipsView.setText(tips);
        }
        if (descView != null) {
            descView.setText(desc);
        }
        show();
    }


    @Override
    public void setListener() {
        // Both handlers dismiss the dialog and then report the click to the analytics tracker.
        clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
