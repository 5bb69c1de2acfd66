/*
 * Static title row for the payment-method section of a recycler list: bound data is ignored, and
 * binding only writes the fixed title text. It registers no listeners and reacts to no messages.
 */
package com.tormedex.functions.rights.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiConstraintComponent;
import com.dz.module.ui.view.recycler.DzRecyclerViewItem;

import databinding.TextBaseBinding;

public class PayTypeTitleComp extends UiConstraintComponent<TextBaseBinding, Object> implements DzRecyclerViewItem<Object> {
    public PayTypeTitleComp(@NonNull Context context) {
        super(context);
    }

    public PayTypeTitleComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayTypeTitleComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        setTitleText();
    }

    /**
     * The text is a constant, so binding with any object gives the same title.
     */
    public final void setTitleText(){
        mContentViewBinding.textView.setText("支付方式");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void loadView() {
        setUiContentView(R.layout.rights_center_pay_type_title_comp);
    }

    @Override
    public void receiveMessage(AppMessage msg) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBindRecyclerViewItem(Object data, int position) {
        // Neither the data nor the position is used beyond passing the data on to bindData.
        bindData(data);
    }
}
