package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.CellRechargeBean;

import app.common.AdManager;
import app.common.AppSdkFacade;
import app.common.ImageLoader2;

/**
 * An offer cell (gift box, recharge offer): picture, title and action text. Binding shows it and
 * logs its exposure; a tap logs the click and opens the offer's link.
 */
public class GiftCellView extends LinearLayout implements View.OnClickListener {
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView actionView;
    private CellRechargeBean bean;
    private String module;
    private String page;

    public GiftCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_gift_cell, this);
        imageView = findViewById(R.id.iv_gift_cell);
        titleView = findViewById(R.id.tv_gift_cell_title);
        actionView = findViewById(R.id.tv_gift_cell_action);
        setOnClickListener(this);
    }

    /** Shows the offer; module and page name where its clicks are logged, title the page's name. */
    public void bindData(CellRechargeBean bean, String module, String page, String title) {
        this.bean = bean;
        this.module = module;
        this.page = page;
        titleView.setText(bean.getTitle());
        actionView.setText(bean.getActionStr());
        if (TextUtils.isEmpty(bean.getImgUrl())) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            ImageLoader2.getInstance().loadImage(getContext(), imageView, bean.getImgUrl());
        }
        setVisibility(VISIBLE);
        AppSdkFacade.getInstance().logExposure(module, page, bean.getTopicId(), "", title, "", null);
    }

    @Override
    public void onClick(View v) {
        if (bean != null && getContext() instanceof Activity) {
            AdManager.trackClick((Activity) getContext(), bean, module, page);
        }
    }
}
