/*
 * Displays one reward tile with a title and a value label, whose background and label color depend
 * on a type code. setData fills in the texts and picks the style. It also installs a click
 * handler: when a toast text is given, the handler shows that text and logs a click event that
 * carries the title.
 */
package com.tormedex.view.recharge;

import app.common.AppSdkFacade;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.TextViewHelper;

import java.util.HashMap;

import app.popup.ToastUtils;

public class RechargeAwardGridItemView extends RelativeLayout implements View.OnClickListener {

    public TextView titleView;
    public TextView priceView;
    public TextView giveLabelView;

    public RechargeAwardGridItemView(Context context) {
        this(context, null);
    }

    public RechargeAwardGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeAwardGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_recharge_award, this);
        titleView = rootView.findViewById(R.id.tvDesc);
        priceView = rootView.findViewById(R.id.tvOriginalPrice);
        giveLabelView = rootView.findViewById(R.id.tv_give_label);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Each call replaces the click listener, so only the toast and title from the latest call are
     * used.
     */
    public void setData(String title, String desc, String price, String desc2, String toast, int type, int index) {
        
        TextViewHelper.setText(titleView, title);

        // Types 1 and 2 choose the yellow and purple variants; any other value, including 0, falls
        // back to red.
        switch (type) {
            case 1:
                priceView.setBackgroundResource(R.drawable.ic_recharge_award_item_title_bg_yellow);
                giveLabelView.setTextColor(getResources().getColor(R.color.color_100_FF6606));
                break;
            case 2:
                priceView.setBackgroundResource(R.drawable.ic_recharge_award_item_title_bg_purple);
                giveLabelView.setTextColor(getResources().getColor(R.color.color_100_b628c8));
                break;
            default:
                priceView.setBackgroundResource(R.drawable.ic_recharge_award_item_title_bg_red);
                giveLabelView.setTextColor(getResources().getColor(R.color.color_100_f74a44));
        }
        // For example, price "30" is shown as 价值￥30, while a null price becomes 价值￥null through
        // string concatenation.
        TextViewHelper.setText(priceView, "价值￥" + price);

        setOnClickListener(v -> {
            // When the toast is null or empty, a click does only the analytics tracking and no
            // award event is logged.
            if (!TextUtils.isEmpty(toast)) {
                ToastUtils.showTextShort(toast);
                reportAward(title);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public final void reportAward(String title) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The concatenation turns a null title into the text "null" instead of storing a null
        // value.
        hashMap.put("name", "" + title);
        AppSdkFacade.getInstance().logClick("cz", "cz_award_item", "", hashMap, null);
    }
}
