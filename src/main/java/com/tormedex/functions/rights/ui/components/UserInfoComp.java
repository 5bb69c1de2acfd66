package com.tormedex.functions.rights.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.functions.rights.model.TorraFenBean;

/** The user at the top of the rights centre: the name and the VIP state. */
public class UserInfoComp extends LinearLayout {
    public final TextView nameText;
    public final TextView vipText;

    public UserInfoComp(Context context) {
        this(context, null);
    }

    public UserInfoComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        nameText = new TextView(context);
        nameText.setTextSize(17);
        nameText.setTextColor(Color.parseColor("#333333"));
        vipText = new TextView(context);
        vipText.setTextSize(13);
        vipText.setTextColor(Color.parseColor("#8A5A00"));
        addView(nameText);
        addView(vipText);
    }

    public void bindData(TorraFenBean.UserInfo userInfo) {
        nameText.setText(userInfo == null ? "" : userInfo.userName);
        vipText.setText(userInfo == null ? "" : userInfo.vipDesc);
    }
}
