/*
 * Asks the user to confirm an account-deletion request or, with type 2, reports that deletion
 * succeeded. onCreate inflates the layout and makes the dialog non-cancellable, so only its
 * buttons close it. It then runs init to adapt the texts for type 2 and setClick to wire the
 * buttons. Cancel and the type-2 button only dismiss. Confirm opens LogoutGiveUpActivity, carrying
 * the userId given to the constructor.
 */
package com.tormedex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.LogoutGiveUpActivity;
import com.dzpay.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogLogout extends AlertDialog {
    /**
     * 1 is the default confirm layout; only the value 2 changes anything in init.
     */
    private int type = 1;
    private TextView title;
    private TextView content;
    private Button cancel;
    private Button confirm;
    private Activity mActivity;
    private String userId;
    private Button confirm2;
    private LinearLayout layout1;

    public DialogLogout(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. It is kept so
        // confirm can start the next screen.
        mActivity = (Activity) context;
    }

    public DialogLogout(Context context, int type) {
        super(context);
        mActivity = (Activity) context;
        this.type = type;
    }

    public DialogLogout(Context context, String userId) {
        super(context);
        mActivity = (Activity) context;
        this.userId = userId;
    }

    private void init() {
        title = findViewById(R.id.tv_title);
        content = findViewById(com.lanvivio.aikan.R.id.tv_content);
        cancel = findViewById(com.lanvivio.aikan.R.id.cancel);
        confirm = findViewById(com.lanvivio.aikan.R.id.confirm);
        confirm2 = findViewById(com.lanvivio.aikan.R.id.confirm2);
        layout1 = findViewById(com.lanvivio.aikan.R.id.tv_bottom);
        // Type 2 hides the cancel/confirm row, shows a single button and replaces the title and
        // message with success texts.
        if (type == 2) {
            layout1.setVisibility(View.GONE);
            confirm2.setVisibility(View.VISIBLE);
            title.setText("帐号注销成功");
            content.setText("您的帐号已成功注销,请重新登录");

        }
    }

    private void setClick() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, LogoutGiveUpActivity.class);
                // userId is null unless the String constructor was used.
                intent.putExtra("userId", userId);
                mActivity.startActivity(intent);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        confirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before init, because init finds its views in this layout.
        setContentView(com.lanvivio.aikan.R.layout.dialog_logout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
        setClick();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

}
