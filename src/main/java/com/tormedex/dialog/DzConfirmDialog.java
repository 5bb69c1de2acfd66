package com.tormedex.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.lanvivio.aikan.R;

/**
 * A notice with a title, a text and a cancel / confirm pair; either button closes it. With the
 * buttons hidden it closes by a touch outside (when allowed) or the back key.
 */
public class DzConfirmDialog extends AbsDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private View buttonsView;

    public DzConfirmDialog(Context context) {
        super(context, R.style.dialog_normal_dim_amount_7);
        setContentView(R.layout.dialog_dz_confirm);
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_dz_confirm_title);
        contentView = findViewById(R.id.tv_dz_confirm_content);
        confirmView = findViewById(R.id.tv_dz_confirm_ok);
        buttonsView = findViewById(R.id.ll_dz_confirm_buttons);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        confirmView.setOnClickListener(this);
        findViewById(R.id.tv_dz_confirm_cancel).setOnClickListener(this);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setConfirmEnabled(boolean enabled) {
        confirmView.setEnabled(enabled);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /** View.VISIBLE or View.GONE for the button pair. */
    public void setButtonVisibility(int visibility) {
        buttonsView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
