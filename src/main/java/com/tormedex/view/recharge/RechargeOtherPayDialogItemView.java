package com.tormedex.view.recharge;

import android.content.Context;

/** A pay way of the "other pay ways" dialog; the dialog's adapter handles taps. */
public class RechargeOtherPayDialogItemView extends RechargePayWayItemView {
    public RechargeOtherPayDialogItemView(Context context) {
        super(context);
        setOnClickListener(null);
    }
}
