/*
 * Runs the recharge page, showing the amounts, the pay ways, the coupon and the order the money is
 * for. onCreate takes the static caller as its observer, wires the views and adapters, and asks
 * OrderHelper for the recharge list, the coupons and the auto-order state. OrderHelper answers
 * through the RechargeView methods below. Choosing an amount or a pay way refreshes the coupon row
 * and rewrites the pay button text. buttonRecharge hands the chosen amount to OrderHelper.recharge
 * and passes its success or failure on to the observer.
 */
package com.tormedex.recharge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.recharge.LotteryTitle;
import com.tormedex.view.recharge.RechargeCouponView;
import com.tormedex.view.recharge.RechargeSelectMoneyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.BookDao;
import app.common.PrefsManager;
import app.contract.RechargeView;
import app.payerror.RechargeErrorParser;
import app.presenter.OrderHelper;
import app.recharge.MoneyAdapter;
import app.recharge.PayWayNewAdapter;

/**
 * The recharge page: the server's amounts and pay ways, the coupon and the order the recharge is
 * for (PayHelper.startRecharge); a recharge goes through the pay SDK and its answer to the caller
 * (caller, set by PayHelper.startRecharge).
 */
public class RechargeListActivity extends IssActivity implements RechargeView {
    /**
     * Request code for RechargeCouponActivity; onActivityResult only reads results that carry this
     * code.
     */
    public static final int REQUEST_COUPON = 1001;
    /** The next page's caller; the page takes it when created. */
    public static RechargeObserver caller;

    public RechargeObserver observer;
    public OrderHelper presenter;
    public MoneyAdapter moneyAdapter;
    public PayWayNewAdapter payWayAdapter;
    public RechargeSelectMoneyView moneyView;
    public RecyclerView payWayList;
    public RechargeCouponView couponView;
    public CheckBox autoOrderCheck;
    public TextView orderInfoText;
    public TextView rechargeButton;
    public LotteryTitle lotteryTitle;
    public LanvivioDefaultView defaultView;
    public RechargeListBean selectedWay;
    public HashMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
        // The static caller is read once and then cleared, so a page opened later without a new
        // caller gets a null observer and reports to nobody.
        observer = caller;
        caller = null;
        params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        title.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        title.setLeftClickListener(v -> finishActivity());
        moneyView = findViewById(R.id.recharge_money_view);
        payWayList = findViewById(R.id.rv_pay_way);
        couponView = findViewById(R.id.recharge_coupon_view);
        autoOrderCheck = findViewById(R.id.cb_auto_order);
        orderInfoText = findViewById(R.id.tv_order_info);
        rechargeButton = findViewById(R.id.tv_recharge);
        lotteryTitle = findViewById(R.id.lottery_title);
        defaultView = findViewById(R.id.defaultview_nonet);
        moneyAdapter = new MoneyAdapter(0);
        moneyAdapter.setListener(this);
        moneyView.setAdapter(moneyAdapter);
        payWayList.setLayoutManager(new LinearLayoutManager(this));
        payWayAdapter = new PayWayNewAdapter(payWayList);
        payWayAdapter.setListener(this);
        payWayList.setAdapter(payWayAdapter);
        // The server switch is read from preferences; if it is off, the coupon row stays hidden
        // for the life of the page.
        couponView.setVisibility(showCouponTip() ? View.VISIBLE : View.GONE);
        autoOrderCheck.setOnCheckedChangeListener((button, checked) -> saveAutoOrderSetting());
        rechargeButton.setOnClickListener(v -> buttonRecharge(getSelectMoneyBean()));
        lotteryTitle.setOnClosedListener(v -> lotteryFailed());
        // Retry after a network error hides the error view and asks for the list again.
        defaultView.setOperClickListener(v -> {
            defaultView.setVisibility(View.GONE);
            presenter.requestRechargeList();
        });
        // showOrder can run before the presenter exists, because it reads only intent extras.
        showOrder();
        presenter = new OrderHelper(this);
        if (params != null) {
            // Missing ids become empty strings rather than null.
            presenter.bookId = params.get("bookId") == null ? "" : params.get("bookId");
            presenter.chapterId = params.get("chapterId") == null ? "" : params.get("chapterId");
        }
        // A missing "from" extra is stored as an empty source.
        presenter.source = getIntent().getStringExtra("from") == null ? "" : getIntent().getStringExtra("from");
        presenter.requestRechargeList();
        presenter.requestCouponInfo();
        presenter.requestAutoOrderStatus();
    }

    /** Shows what the recharge is for: the lot or chapter order the caller passed. */
    public final void showOrder() {
        PayLotOrderPageBeanInfo.LotOrderBean lot = (PayLotOrderPageBeanInfo.LotOrderBean) getIntent().getSerializableExtra("lotOrder");
        PaySingleOrderBeanInfo.OrderPageBean chapter = (PaySingleOrderBeanInfo.OrderPageBean) getIntent().getSerializableExtra("chapterOrder");
        // A lot order wins when both extras are present; with neither, the order line keeps its
        // layout state.
        if (lot != null) {
            setLotOrderViewInfos(new String[]{lot.tips, lot.totalPrice});
        } else if (chapter != null) {
            setPackOrderInfoView("chapter", chapter.bookName, chapter.chapterName, chapter.price + chapter.priceUnit);
        }
    }

    @Override
    public void setRechargeList(RechargeListBeanInfo info) {
        RechargeMoneyBean selected = null;
        // Keeps the first selected amount. With A unselected and B and C selected, B is chosen; if
        // none is selected, the first amount in the list is used.
        for (RechargeMoneyBean money : info.moneyList) {
            selected = money.isSelected && selected == null ? money : selected;
        }
        if (selected == null) {
            selected = info.moneyList.get(0);
        }
        moneyAdapter.addItems(info.moneyList);
        List<RechargeListBean> ways = new ArrayList<>();
        List<RechargeListBean> otherWays = new ArrayList<>();
        // Pay ways are split by isOtherWay; a null list counts as empty.
        for (RechargeListBean way : info.payWays == null ? new ArrayList<RechargeListBean>() : info.payWays) {
            (way.isOtherWay ? otherWays : ways).add(way);
        }
        // The other ways collapse into one synthetic entry added at the end; the adapter gets
        // their list through setOtherWays.
        if (!otherWays.isEmpty()) {
            RechargeListBean more = new RechargeListBean();
            more.name = "其他支付方式";
            more.isOtherWay = true;
            ways.add(more);
        }
        // The first way is preselected only if it is a real one. With only other ways, the list is
        // just the synthetic entry, nothing is selected and getSelectedPayWayId returns an empty
        // string.
        if (!ways.isEmpty() && !ways.get(0).isOtherWay) {
            ways.get(0).isSelected = true;
            selectedWay = ways.get(0);
        }
        payWayAdapter.setOtherWays(otherWays);
        payWayAdapter.addItems(ways);
        payWayAdapter.notifyDataSetChanged();
        // Selecting the amount last also refreshes the coupon row and the button text for that
        // amount.
        referenceSelectMoneyView(selected);
    }

    @Override
    public void setRequestDataSuccess() {
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void setNetErrorShow() {
        defaultView.showState(false);
    }

    @Override
    public void referenceSelectMoneyView(RechargeMoneyBean bean) {
        for (RechargeMoneyBean money : moneyAdapter.getItems()) {
            // Identity comparison selects exactly this object; a null bean clears every selection.
            money.isSelected = money == bean;
        }
        moneyAdapter.notifyDataSetChanged();
        referenceCouponView(bean);
    }

    @Override
    public void referenceSelectVip(RechargeMoneyBean moneyInfo) {
        referenceSelectMoneyView(moneyInfo);
    }

    @Override
    public void referenceSelectPaywayView(RechargeListBean bean) {
        if (bean != null) {
            selectedWay = bean;
            // After the way changes, the coupon row and the button are refreshed for the current
            // amount.
            referenceCouponView(getSelectMoneyBean());
        }
    }

    @Override
    public void referenceCouponView(RechargeMoneyBean bean) {
        CouponBean best = presenter.bestCoupon(bean);
        // Shows the coupon sections for this amount with the best coupon preselected, using state
        // 2 when there is none and 3 otherwise.
        couponView.setCouponState(presenter.couponSections(bean), best, best == null ? 2 : 3, "暂无可用优惠券");
        setPayInfoSaveMoney(bean);
    }

    @Override
    public void referencePay() {
        RechargeMoneyBean money = getSelectMoneyBean();
        // Without a selected amount the button shows only the label; otherwise it adds the price,
        // for example ¥30.
        rechargeButton.setText(money == null ? "立即充值" : "立即充值 ¥" + money.payMoney);
    }

    @Override
    public void setPayInfoSaveMoney(RechargeMoneyBean bean) {
        CouponBean coupon = couponView.getSelectCoupon();
        // Only a coupon of type 0 shows its saving: an amount of 30 with a 5 yuan coupon reads
        // 立即充值 ¥30（优惠5元）. Any other case falls back to the plain price text.
        if (bean != null && coupon != null && coupon.type == 0) {
            rechargeButton.setText("立即充值 ¥" + bean.payMoney + "（优惠" + coupon.price + "元）");
        } else {
            referencePay();
        }
    }

    @Override
    public void buttonRecharge(RechargeMoneyBean bean) {
        // Nothing is charged without a selected amount; the user is asked to pick one.
        if (bean == null) {
            showMessage("请选择充值金额");
            return;
        }
        presenter.recharge(bean, new Listener() {
            @Override
            public void onSuccess(int status, Map<String, String> map) {
                showMessage("充值成功");
                if (observer != null) {
                    observer.onSuccess(status, map);
                }
                // The page closes only on success; on failure it stays open.
                finishActivity();
            }

            @Override
            public void onFail(Map<String, String> map) {
                showMessage(RechargeErrorParser.getErrorMessage(map));
                // Failures go straight to the caller's listener and skip the observer's own
                // methods.
                if (observer != null && observer.listener != null) {
                    observer.listener.onFail(map);
                }
            }
        });
    }

    @Override
    public String getSelectedPayWayId() {
        return selectedWay == null ? "" : selectedWay.id;
    }

    @Override
    public RechargeMoneyBean getSelectMoneyBean() {
        // The first selected amount wins; the result is null when none is selected.
        for (RechargeMoneyBean money : moneyAdapter.getItems()) {
            if (money.isSelected) {
                return money;
            }
        }
        return null;
    }

    @Override
    public String getSelectCouponId() {
        return couponView.getSelectCouponId();
    }

    @Override
    public void setInfoViewStatus(int status) {
        // Status 1 checks the box; the check listener then saves the setting to preferences.
        autoOrderCheck.setChecked(status == 1);
    }

    @Override
    public void saveAutoOrderSetting() {
        PrefsManager.getInstance(this).setAutoOrderChapter(autoOrderCheck.isChecked());
    }

    /** Whether the server turned the coupon row on (config 1009). */
    @Override
    public boolean showCouponTip() {
        // The row is shown by default when the key was never stored.
        return PrefsManager.getInstance(this).getIntWithDefault("dz_recharge_show_coupon_tip", 1) == 1;
    }

    /** Whether the chosen amount has a coupon to use. */
    @Override
    public boolean showMoneyCouponTip() {
        return presenter.bestCoupon(getSelectMoneyBean()) != null;
    }

    @Override
    public RechargeMoneyBean checkCustomMoneyExit(int money) {
        for (RechargeMoneyBean bean : moneyAdapter.getItems()) {
            // Returns the first listed amount whose payMoney equals money, or null.
            if (bean.payMoney == money) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void removeMoneyBean(RechargeMoneyBean bean) {
        moneyAdapter.getItems().remove(bean);
        moneyAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPackOrderInfoView(String orderType, String header, String content, String btnTitle) {
        orderInfoText.setVisibility(View.VISIBLE);
        orderInfoText.setText("充值后购买：" + header + " " + content + " " + btnTitle);
    }

    @Override
    public void setLotOrderViewInfos(String[] infos) {
        orderInfoText.setVisibility(View.VISIBLE);
        orderInfoText.setText("充值后购买：" + TextUtils.join(" ", infos));
    }

    @Override
    public void setLotteryOrderInfo(HashMap<String, String> map) {
        // The values are joined in the map's own iteration order, which a HashMap does not fix.
        setLotOrderViewInfos(map.values().toArray(new String[0]));
    }

    @Override
    public void setLotteryTitle(String text) {
        // An empty or null text hides the lottery title.
        lotteryTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        lotteryTitle.setTitle(text);
    }

    @Override
    public void lotteryFailed() {
        lotteryTitle.setVisibility(View.GONE);
    }

    @Override
    public int getRechargeLotteryType() {
        return 0;
    }

    @Override
    public String getLogCouponStatus() {
        return TextUtils.isEmpty(getSelectCouponId()) ? "0" : "1";
    }

    /** A pay way whose amounts are its own: it becomes the way, the amounts stay the page's. */
    @Override
    public void intentToTwoLevelPage(RechargeListBean bean) {
        // Such a way is simply selected like any other; no second page opens.
        referenceSelectPaywayView(bean);
    }

    @Override
    public void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean vipOpenInfo) {
        if (vipOpenInfo != null) {
            // The VIP offer fills the same order line as a chapter order.
            setPackOrderInfoView("vip", vipOpenInfo.name, vipOpenInfo.priceDes, "¥" + vipOpenInfo.price_cur);
        }
    }

    /** Puts the book the recharge is for on the shelf. */
    @Override
    public void addFreeBookToShelf() {
        // Only a book already in the local store is put on the shelf and saved; without params or
        // a stored book, nothing happens.
        BookInfo book = params == null ? null : BookDao.queryBook(this, params.get("bookId"));
        if (book != null) {
            book.addBookToShelf();
            BookDao.saveBook(this, book);
        }
    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    public void closedCurrentPage() {
        finish();
    }

    @Override
    public void finishActivityNoAnim() {
        finish();
        // Zero animations make the close instant.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A coupon result counts only when it is OK and has data; a null coupon in it means the
        // user chose none.
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK && data != null) {
            CouponBean coupon = (CouponBean) data.getSerializableExtra("coupon");
            // The same call as in referenceCouponView, except that the user's pick replaces the
            // best coupon and the empty text differs.
            couponView.setCouponState(presenter.couponSections(getSelectMoneyBean()), coupon, coupon == null ? 2 : 3, "不使用优惠券");
            setPayInfoSaveMoney(getSelectMoneyBean());
        }
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
