/*
 * Tells the user that rights were opened, showing a title and an expiry description taken from a
 * VipCheckBean.RightsOpenResultBean. The constructor sizes the window to the screen width, centers
 * it and sets its animation. The close image and the main button both only dismiss. The back key
 * cancels the dialog, but outside taps do not.
 */
package com.tormedex.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.VipCheckBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.TextStyleHelper;
import app.common.DeviceUtils;

public class DialogOpenRightsSuccess extends AbsDialog {

    public ImageView imageClose;
    public TextView titleView;
    public TextView desView;
    public Button clickButton;

    public DialogOpenRightsSuccess(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_open_rights_success);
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
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        imageClose = findViewById(R.id.img_close);
        titleView = findViewById(com.dzpay.R.id.tv_title);
        desView = findViewById(com.dzpay.R.id.tv_des);
        clickButton = findViewById(R.id.button_click);
        TextStyleHelper.applyStyle(titleView);
    }

    public void setOpenResult(VipCheckBean.RightsOpenResultBean result){
        // A null result leaves both texts as they were.
        if (result == null){
            return;
        }
        // If initView has not bound a view yet, its text is skipped instead of throwing.
        if(titleView != null){
            titleView.setText(result.getTitle());
        }
        if(desView != null){
            desView.setText(result.getExpireDesc());
        }
    }

    @Override
    public void setListener() {
        // Both click handlers dismiss the dialog and then report the click to the analytics
        // tracker.
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
