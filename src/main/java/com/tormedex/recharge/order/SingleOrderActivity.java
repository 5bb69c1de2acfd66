package com.tormedex.recharge.order;

import android.os.Bundle;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.recharge.OrderChapterView;

import app.contract.PaySingleOrderView;
import app.presenter.PaySingleView;
import app.presenter.SingleOrderPresenter;

/**
 * The order screen of a locked chapter (intent "params": bookId, chapterId, is_reader, part_from
 * ...): the chapter's order panel over the reader. It ends RESULT_OK when the chapter was bought.
 */
public class SingleOrderActivity extends IssActivity implements PaySingleOrderView {
    public PaySingleView presenter;
    public OrderChapterView orderChapterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_order);
        orderChapterView = findViewById(R.id.order_chapter_view);
        orderChapterView.setClickable(true);
        findViewById(R.id.root_order).setOnClickListener(v -> presenter.closePage());
        EventBusUtils.register(this);
        presenter = new SingleOrderPresenter(this);
        presenter.init();
    }

    public PaySingleView getPresenter() {
        return presenter;
    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    public void setViewOrderInfo(PaySingleOrderBeanInfo info, boolean isRequestSuccess) {
        if (isRequestSuccess) {
            orderChapterView.setData(info, true);
        } else {
            showDataError();
        }
    }

    @Override
    public void finishWithParam(boolean isBuy) {
        setResult(isBuy ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /** Without an order page there is nothing to buy here. */
    @Override
    public void showDataError() {
        showMessage("获取订单信息失败，请稍后重试");
        finishWithParam(false);
    }

    /** A VIP opened meanwhile (30029) may change the price: the order page is loaded again. */
    public void onEventMainThread(EventMessage message) {
        if (message.getRequestCode() == 30029) {
            presenter.refreshOrder();
        }
    }

    @Override
    public void onBackPressed() {
        presenter.closePage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orderChapterView.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        presenter.onDestroy();
        orderChapterView.onDestroy();
        super.onDestroy();
    }
}
