/*
 * Draws one payment-method row in a recycler list and reports a tap on it. onBindRecyclerViewItem
 * and bindData both end in setViewData, which loads the icon, picks a check icon from the rights
 * type and checked state, and shapes the row by whether it is the last payment type. A tap on an
 * unchecked row passes its PayItem to the listener proxy as a PayItemListener. The row never
 * changes its own checked state, so its look only changes when new data is bound.
 */
package com.tormedex.functions.rights.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.dz.module.base.utils.imageloader.ImageLoader;
import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiFrameComponent;
import com.dz.module.ui.view.custom.ViewListener;
import com.dz.module.ui.view.custom.ViewListenerOwner;
import com.dz.module.ui.view.recycler.DzRecyclerViewItem;
import com.tormedex.functions.rights.model.PayItem;

import databinding.ContentBaseBinding;

public class PayItemComp extends UiFrameComponent<ContentBaseBinding, PayItem> implements DzRecyclerViewItem<PayItem>, ViewListenerOwner {

    public PayItemComp(@NonNull Context context) {
        super(context);
    }

    public PayItemComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayItemComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setViewData(PayItem payItem){
        ImageLoader.loadImage(getContext(), payItem.getIcon(), mContentViewBinding.imageEnd);
        int checkIconRes = getCheckIconRes(payItem.getRightsType(), payItem.isChecked());
        mContentViewBinding.imageStart.setImageResource(checkIconRes);
        mContentViewBinding.titleText.setText(payItem.getName());
        boolean lastPayType = payItem.isLastPayType();
        // The last row drops its divider, so no line is drawn below the end of the list.
        mContentViewBinding.divider.setVisibility(lastPayType ? GONE : VISIBLE);

        String typeTips = payItem.getTypeTips();
        // A null or empty tip hides the label, so a row bound again never keeps an earlier item's
        // tip.
        if (!TextUtils.isEmpty(typeTips)){
            mContentViewBinding.actionText.setText(typeTips);
            mContentViewBinding.actionText.setVisibility(VISIBLE);
        }else {
            mContentViewBinding.actionText.setVisibility(GONE);
        }

        int bgColor = Color.parseColor("#FFFFFFFF");
        // The radius is 0 for rows that are not last, so dp12 only matters in the last-row branch.
        int dp12 = DimensionUtils.dip2px(getContext(), lastPayType ? 12 : 0);
        // The last item gets rounded bottom corners
        if (lastPayType) {
            mContentViewBinding.rootLayout.setShapeBg(bgColor, 0, 0, 0.0F, 0.0F, dp12, dp12);
        }else {
            mContentViewBinding.rootLayout.setShapeBg(bgColor, 0, 0, 0.0F, 0.0F, 0.0F, 0.0F);
        }
    }

    /**
     * Unknown types take the sqk checked icon here, unlike the protocol icon in OpenRightsComp,
     * which falls back to svip.
     */
    public final int getCheckIconRes(String type, boolean checked){
        int iconRes = R.drawable.ic_rights_center_unchecked;
        if (TextUtils.equals(type, "svip")) {
            if (checked) {
                iconRes = R.drawable.ic_rights_center_checked;
            } else {
                iconRes = R.drawable.ic_rights_center_unchecked;
            }
        } else if (TextUtils.equals(type, "sqk")) {
            if (checked) {
                iconRes = R.drawable.ic_rights_center_sqk_checked;
            } else {
                iconRes = R.drawable.ic_rights_center_unchecked;
            }
        } else if (TextUtils.equals(type, "mgk")) {
            if (checked) {
                iconRes = R.drawable.ic_rights_center_mgk_checked;
            } else {
                iconRes = R.drawable.ic_rights_center_unchecked;
            }
        } else {
            if (checked) {
                iconRes = R.drawable.ic_rights_center_sqk_checked;
            } else {
                iconRes = R.drawable.ic_rights_center_unchecked;
            }
        }
        return iconRes;
    }

    @Override
    public void bindData(PayItem data) {
        super.bindData(data);
        setViewData(data);
    }

    @Override
    public void onBindRecyclerViewItem(PayItem data, int position) {
        // The position is ignored; a row depends only on its PayItem.
        bindData(data);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The whole row is the click target, which is why onClick compares v with this.
        registerOnClickView(this);
    }

    @Override
    public void loadView() {
        setUiContentView(R.layout.rights_center_pay_item_comp);
    }

    @Override
    public void receiveMessage(AppMessage msg) {

    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            PayItem data = getData();
            // A tap on the already checked row does nothing, so the listener only sees real
            // changes of selection.
            if (data.isChecked()) return;
            // The cast throws ClassCastException if the listener set on this row is not a
            // PayItemListener.
            PayItemListener viewListenerProxy = (PayItemListener) getViewListenerProxy();
            viewListenerProxy.onPayItemSelected(data);
        }
    }

    /**
     * Callback for a tap on an unchecked row; the implementer decides how the selection changes.
     */
    public interface PayItemListener extends ViewListener{
        void onPayItemSelected(PayItem payItem);
    }
}
