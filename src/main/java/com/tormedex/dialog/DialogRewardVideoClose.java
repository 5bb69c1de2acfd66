/*
 * Shows a notice with a description text and a dimming mask that appears in night mode. The
 * constructor sizes the window to the screen width, centers it and sets its animation.
 * setDescAndShow fills the text, sets the mask visibility from the reader's night-mode preference
 * and shows the dialog. The button and the close image both just dismiss, and the back key or an
 * outside tap also cancels it.
 */
package com.tormedex.dialog;

import app.remote.model.ReaderPrefs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.view.recharge.MaskView;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DeviceUtils;

public class DialogRewardVideoClose extends AbsDialog {

    public Button clickButton;
    public TextView descView;
    public MaskView maskView;
    public ImageView closeImage;

    public DialogRewardVideoClose(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_reward_video_close);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DeviceUtils.getScreenWidth(context);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        descView = findViewById(com.dzpay.R.id.tv_des);
        clickButton = findViewById(R.id.button_click);
        maskView=findViewById(R.id.maskView);
        closeImage = findViewById(R.id.img_close);
    }

    public void setDescAndShow(String text){
        // Unbound views are skipped, but show still runs at the end.
        if(descView != null){
            descView.setText(text);
        }
        if (maskView!=null) {
            // The preference is read on every call, so a mode change between shows is picked up.
            maskView.setVisibility(ReaderPrefs.getInstance(getContext()).isNightMode() ? View.VISIBLE : View.GONE);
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
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
