/*
 * Shows a notice that VIP was opened, with three text views that setVipDes fills from a server
 * result. A touch outside the dialog does not close it, so it closes through its one button.
 */
package com.tormedex.dialog;

import android.content.Context;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.lanvivio.aikan.R;
import com.tormedex.bean.VipCheckBean;

/** Says that VIP was opened: the server's title, description and expiry. */
public class DialogVipSuccess extends AbsDialog {
    public TextView titleView;
    public TextView desView;
    public TextView timeView;

    public DialogVipSuccess(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_vip_success);
        setProperty(1, 1);
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_title);
        desView = findViewById(R.id.tv_des);
        timeView = findViewById(R.id.tv_time);
    }

    @Override
    public void initData() {
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setListener() {
        findViewById(R.id.button_click).setOnClickListener(v -> dismiss());
    }

    /** The result's texts; null keeps the defaults. */
    public void setVipDes(VipCheckBean.VipDesBean des) {
        if (des != null) {
            titleView.setText(des.title);
            desView.setText(des.desc);
            timeView.setText(des.expireTime);
        }
    }
}
