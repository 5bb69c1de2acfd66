/*
 * Shows the current VIP status block: bindData passes the rights bean to rightsView, sets the
 * content text and picks the action label from is_vip_autopay. A tap on the action label runs
 * onVipActionClick, which branches on the same flag.
 */
package com.tormedex.functions.rights.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiFrameComponent;
import com.tormedex.activity.CancelAutoBuyVipActivity;
import com.tormedex.functions.rights.model.VipData;
import com.tormedex.functions.rights.ui.TorraFenActivity;

import databinding.RightsBaseBinding;

public class OpenRightsVipComp extends UiFrameComponent<RightsBaseBinding, VipData> {

    public OpenRightsVipComp(@NonNull Context context) {
        super(context);
    }

    public OpenRightsVipComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenRightsVipComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void bindData(VipData data) {
        super.bindData(data);

        updateContent(data);
    }

    public final void updateContent(VipData data){
        // Only the auto-pay branch sets the vip icon; otherwise the icon stays as the layout or an
        // earlier bind left it.
        mContentViewBinding.rightsView.bindData(data.getRightsBean());
        mContentViewBinding.vipContentText.setText(data.getVipContent());

        // Only exactly 1 counts as auto-pay; any other value, including 0, gives the other label.
        if (data.getIs_vip_autopay() == 1) {
            mContentViewBinding.vipActionText.setText("取消包月 >");
            mContentViewBinding.vipIcon.setImageResource(R.drawable.icon_vip_img);
        }else {
            mContentViewBinding.vipActionText.setText("我要省钱 >");
        }

    }

    @Override
    public void initData() {

    }

    public void initListener() {
        // Routes taps on the action label to onClick below; it is the only view this component
        // registers.
        registerOnClickView(mContentViewBinding.vipActionText);

    }

    @Override
    public void initView() {
        initListener();
    }

    @Override
    public void loadView() {
        setUiContentView(R.layout.comp_rights_center_vip);
    }

    @Override
    public void receiveMessage(AppMessage msg) {

    }

    @Override
    public void onClick(View v) {
        if (v == mContentViewBinding.vipActionText) {
            onVipActionClick();
        }
    }

    public final void onVipActionClick(){
        VipData vipData = getData();
        // Uses the same flag as updateContent, so the label and the action agree. When the host is
        // not TorraFenActivity, the non-auto-pay click does nothing.
        if (vipData.getIs_vip_autopay() == 1) {
            CancelAutoBuyVipActivity.launch(getActivity());
        }else {
            if (getActivity() instanceof TorraFenActivity) {
                ((TorraFenActivity)getActivity()).selectTab("sqk");
            }
        }
    }
}
