package com.tormedex.view.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.lanvivio.aikan.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.recharge.order.SingleOrderActivity;

import app.presenter.PaySingleView;

/**
 * The order panel of one chapter: book, chapter, price and balance, with the button that buys
 * it (or recharges first when the balance is short, action "4"), the batch option and the close
 * icon. The variants add a promotion below the balance.
 */
public class OrderSingleChapterView extends LinearLayout {
    public PaySingleOrderBeanInfo orderInfo;
    public TextView bookNameText;
    public TextView chapterNameText;
    public TextView priceText;
    public TextView priceUnitText;
    public TextView remainText;
    public TextView freeVipText;
    public TextView extraText;
    public FrameLayout extraFrame;
    public TextView confirmText;
    public TextView batchText;

    public OrderSingleChapterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_order_single_chapter, this, true);
        bookNameText = findViewById(R.id.textView_bookName);
        chapterNameText = findViewById(R.id.textView_chapterName);
        priceText = findViewById(R.id.textView_bookDiscountPrice);
        priceUnitText = findViewById(R.id.textView_priceUnit);
        remainText = findViewById(R.id.textView_remain);
        freeVipText = findViewById(R.id.textView_freeVip);
        extraText = findViewById(R.id.textView_extra);
        extraFrame = findViewById(R.id.fl_extra);
        confirmText = findViewById(R.id.textView_orderConfirm);
        batchText = findViewById(R.id.textView_batch);
        findViewById(R.id.imageView_close).setOnClickListener(v -> {
            PaySingleView presenter = presenter();
            if (presenter != null) {
                presenter.showPayChannelResult(1, "界面返回键取消", true, true, true);
            }
        });
        confirmText.setOnClickListener(v -> {
            PaySingleView presenter = presenter();
            if (presenter == null || orderInfo == null) {
                return;
            }
            if (isRecharge()) {
                presenter.showOrderDetail(orderInfo, "主动进入", false);
            } else {
                presenter.showOrderResult(orderInfo, false);
            }
        });
        batchText.setOnClickListener(v -> {
            PaySingleView presenter = presenter();
            if (presenter != null) {
                presenter.showPayChannels();
            }
        });
        freeVipText.setOnClickListener(v -> {
            PaySingleView presenter = presenter();
            if (presenter != null && orderInfo != null) {
                presenter.showErrorMessage(1, orderInfo.bookId);
            }
        });
    }

    /** Shows the order; showOption offers the batch order when the order page supports it. */
    public void bindData(PaySingleOrderBeanInfo bean, boolean showOption) {
        orderInfo = bean;
        PaySingleOrderBeanInfo.OrderPageBean page = bean.orderPage;
        bookNameText.setText(page.bookName);
        chapterNameText.setText(page.chapterName);
        priceText.setText(TextUtils.isEmpty(page.vipDiscount) ? page.price : page.vipDiscount);
        priceUnitText.setText(page.priceUnit);
        remainText.setText("余额：" + Math.max(page.remain, 0) + page.rUnit + " + " + Math.max(page.vouchers, 0) + page.vUnit);
        freeVipText.setVisibility(TextUtils.isEmpty(page.superVipTips) ? GONE : VISIBLE);
        freeVipText.setText(page.superVipTips);
        confirmText.setText(!TextUtils.isEmpty(page.actionTips) ? page.actionTips : isRecharge() ? "余额不足，请充值" : "确定");
        batchText.setVisibility(showOption && page.isSupportBatch() ? VISIBLE : GONE);
    }

    /** Shows a promotion line that opens its page (none without a url). */
    public void showPromotion(String title, final String url) {
        extraText.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        extraText.setText(title);
        extraText.setOnClickListener(TextUtils.isEmpty(url) ? null
                : (View.OnClickListener) v -> CenterDetailActivity.show(getContext(), url, title, "order"));
    }

    /** Forgets the order, so a late click does nothing. */
    public void release() {
        orderInfo = null;
    }

    /** Forgets the order and the promotion. */
    public void destroy() {
        release();
        extraFrame.removeAllViews();
        showPromotion("", "");
    }

    public boolean isRecharge() {
        return orderInfo != null && orderInfo.orderPage != null && TextUtils.equals("4", orderInfo.orderPage.action);
    }

    /** The presenter of the single order screen showing this panel, or null elsewhere. */
    public PaySingleView presenter() {
        return getContext() instanceof SingleOrderActivity ? ((SingleOrderActivity) getContext()).getPresenter() : null;
    }
}
