/*
 * Shows the stored balance and voucher amounts, each followed by its unit, read from PrefsManager
 * at construction and again on each refreshData call. The whole view is clickable and forwards a
 * tap to the presenter's recharge action.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;

import app.common.PrefsManager;
import app.presenter.MainPersonalPresenter;

/** Style 2's figures under the header: balance and vouchers; a tap opens the recharge. */
public class PersonNumView extends LinearLayout implements View.OnClickListener {
    private MainPersonalPresenter presenter;
    private final TextView remainView;
    private final TextView voucherView;

    public PersonNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_person_num, this);
        remainView = findViewById(R.id.tv_person_num_remain);
        voucherView = findViewById(R.id.tv_person_num_voucher);
        setOnClickListener(this);
        // Fills the figures straight away, so the stored values show before any caller refreshes.
        refreshData();
    }

    public void setPresenter(MainPersonalPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Nothing here watches the stored values, so callers must call this after the balance or
     * vouchers change.
     */
    public void refreshData() {
        PrefsManager prefs = PrefsManager.getInstance(getContext());
        remainView.setText(prefs.getRemainPrice() + prefs.getRemainPriceUnit());
        voucherView.setText(prefs.getVoucherValue() + prefs.getVoucherUnit());
    }

    @Override
    public void onClick(View v) {
        // A tap before setPresenter does nothing.
        if (presenter != null) {
            presenter.recharge();
        }
    }
}
