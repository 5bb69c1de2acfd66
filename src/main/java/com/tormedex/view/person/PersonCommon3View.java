package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvivio.aikan.R;

/**
 * The account and VIP rows: a content text (the balance) and a right-hand button (recharge, open
 * or renew VIP). Styles 1 and 20 show the bare balance and vouchers side by side.
 */
public class PersonCommon3View extends PersonRowView {
    private String price = "0";
    private String voucher = "0";

    public PersonCommon3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        showRightButton(getContext().getString(R.string.person_recharge));
    }

    public void setContentText(String text) {
        showContent(text);
    }

    public void setPriceTextStyle1(String value) {
        price = value;
        showContent(getContext().getString(R.string.person_price_voucher, price, voucher));
    }

    public void setVoucherTextStyle1(String value) {
        voucher = value;
        showContent(getContext().getString(R.string.person_price_voucher, price, voucher));
    }

    public void setRightClickContent(String text) {
        showRightButton(text);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setRightViewVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }
}
