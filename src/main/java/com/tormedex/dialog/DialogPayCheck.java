/*
 * Shows a payment-check dialog with optional message and note lines and a configurable OK button.
 * Both lines are hidden in initView and appear only when their setters run. The setters return
 * this, so calls can be chained. The dialog closes through the close icon or a tap outside; the OK
 * button does only what the caller's listener does.
 */
package com.tormedex.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogPayCheck extends AbsDialog implements View.OnClickListener {
    public TextView msgView;
    public TextView psView;
    public ImageView closeIcon;
    public Button okButton;

    public DialogPayCheck(Context context) {
        super(context, R.style.dialog_menu);
        setContentView(R.layout.dialog_pay_check);
        setProperty(1, 1);
    }


    @Override
    public void initData() {
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        closeIcon = findViewById(R.id.imageView_close);
        TextView titleView = findViewById(R.id.textview_title);
        msgView = findViewById(R.id.textview_msg);
        psView = findViewById(R.id.textview_ps);
        okButton = findViewById(R.id.button_ok);
        msgView.setVisibility(View.GONE);
        psView.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close icon is registered with this handler, and the id check keeps any other
        // view from dismissing the dialog.
        if (v.getId() == R.id.imageView_close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void setListener() {
        closeIcon.setOnClickListener(this);
    }

    public DialogPayCheck setMsgText(String text) {
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(text);
        return this;
    }

    public DialogPayCheck setPsText(String text) {
        psView.setVisibility(View.VISIBLE);
        psView.setText(text);
        return this;
    }

    public DialogPayCheck setOkButton(String text, final View.OnClickListener listener) {
        // An empty string falls back to the default label; any other value is set as given.
        if ("".equals(text)) {
            okButton.setText("确定");
        } else {
            okButton.setText(text);
        }
        // With no listener, the label is still set but no click handler is attached here.
        if (listener == null) {
            return this;
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }
}
