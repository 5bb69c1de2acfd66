/*
 * Opens and runs the batch order panel. launch first asks the pay dispatcher for a PAY_CHECK on a
 * copy of the caller's params marked lot=1. Only if that check succeeds does it start this
 * activity, with the returned recharge list json added to the params and a PAY observer wrapping
 * the caller's listener left in BatchOrderPresenter.currentObserver. onCreate builds
 * BatchOrderPresenter, which reads the params and calls back into the set...OrderInfo and
 * showDataError methods. A back press and a tap outside the panel both report pay error 2 to the
 * presenter.
 */
package com.tormedex.recharge.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.view.recharge.OrderAllChapterView;

import java.util.HashMap;
import java.util.Map;

import app.contract.LotOrderView;
import app.paycenter.RechargeDispatcher;
import app.payerror.RechargeErrorParser;
import app.popup.ToastUtils;
import app.presenter.BatchOrderPresenter;
import app.presenter.PayView2;

/**
 * The batch order screen: the lot order page in intent "params" ("recharge_list_json", bookId,
 * chapterId ...) shown in the order panel, paid or recharged through BatchOrderPresenter, whose
 * results go to the caller's observer (BatchOrderPresenter.currentObserver).
 */
public class LotOrderPageActivity extends IssActivity implements LotOrderView {
    public BatchOrderPresenter presenter;
    public OrderAllChapterView allChapterView;

    /**
     * Asks the pay SDK for the batch order page of params' bookId from chapterId on and opens it;
     * listener hears the purchase made there.
     */
    public static void launch(final Activity activity, HashMap<String, String> params, final Listener listener) {
        // The params are copied so the caller's map stays unchanged; the same copy later carries
        // the check's answer into the intent.
        final HashMap<String, String> request = new HashMap<>(params);
        request.put("lot", "1");
        RechargeDispatcher.getInstance().dispatch(activity, request, RechargeAction.PAY_CHECK.ordinal(),
                new RechargeObserver(activity, new Listener() {
                    @Override
                    public void onSuccess(int status, Map<String, String> map) {
                        request.put("recharge_list_json", map.get("recharge_list_json"));
                        // The observer is left in a static slot for the presenter of the page that
                        // is about to open.
                        BatchOrderPresenter.currentObserver = new RechargeObserver(activity, listener, RechargeAction.PAY);
                        Intent intent = new Intent(activity, LotOrderPageActivity.class);
                        intent.putExtra("params", request);
                        activity.startActivity(intent);
                        IssActivity.showActivity(activity);
                    }

                    @Override
                    public void onFail(Map<String, String> map) {
                        // A failed check only shows a toast: no page opens and the caller's
                        // listener is not called.
                        ToastUtils.showTextShort(RechargeErrorParser.getErrorMessage(map));
                    }
                }, RechargeAction.PAY_CHECK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lot_order);
        allChapterView = findViewById(R.id.all_chapter_view);
        // Because the panel is clickable, it consumes its own taps, so they do not reach
        // root_order's listener, which treats a tap outside the panel like a back press.
        allChapterView.setClickable(true);
        findViewById(R.id.root_order).setOnClickListener(v -> presenter.onPayError(2, "订购SYSTEM_BACK"));
        presenter = new BatchOrderPresenter(this);
        presenter.showLoading();
        // Without intent params there is no order to show, so the screen closes before any of the
        // presenter steps run.
        if (presenter.getParams() == null) {
            finish();
            return;
        }
        presenter.initPageKey();
        presenter.onPayRetry();
        presenter.onPayCancel();
        presenter.reportPageShow();
        presenter.onPayStart();
        presenter.onPayFinish();
    }

    public PayView2 getPresenter() {
        return presenter;
    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    public void showDataError() {
        showMessage("获取订单信息失败，请稍后重试");
        // After the message, the presenter is told of error 3, which is the empty order case.
        presenter.onPayError(3, "订单信息为空");
    }

    @Override
    public void setSerialLotOrderInfo(PayLotOrderPageBeanInfo lotOrderBeanInfo, boolean isExistBookShelf, int type) {
        allChapterView.bindLotOrder(lotOrderBeanInfo, presenter.getBookId());
    }

    @Override
    public void setSingleLotOrderInfo(PayLotOrderPageBeanInfo lotOrderBeanInfo, boolean isExistBookShelf, String bookType) {
        allChapterView.bindLotOrder(lotOrderBeanInfo, presenter.getBookId());
    }

    @Override
    public void onBackPressed() {
        presenter.onPayError(2, "订购SYSTEM_BACK");
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
