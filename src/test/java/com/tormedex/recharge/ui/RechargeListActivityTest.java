/*
 * Tests the recharge page opened the way the personal centre opens it, through
 * PayHelper.startRecharge from a plain activity. Each case loads the server's amounts and payment
 * methods and then selects an amount, picks or drops a coupon or recharges. The results are read
 * from the page's views, from the listener's failure map, from the server's call 321, and from the
 * personal tab and the records, voucher and coupon screens that read the server's state
 * afterwards. RechargeDispatcher.setPaidForTest decides whether a recharge pays. Coupons are
 * claimed through BookApiService before the page opens so the page's presenter can load them.
 */
package com.tormedex.recharge.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dzrecharge.constant.RechargeAction;
import com.tormedex.activity.LoginActivityTest;
import com.tormedex.activity.person.RechargeRecordActivity;
import com.tormedex.activity.person.VouchersActivity;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.fragment.main.MainPersonalFragment;
import com.tormedex.pay.Listener;
import com.tormedex.view.recharge.RechargeCouponItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import app.api.BookApiService;
import app.fragment.CouponListFragment;
import app.common.RegisterManager;
import app.paycenter.RechargeDispatcher;
import app.presenter.PayHelper;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recharge page opened from the personal centre, and a coupon for its recharge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RechargeListActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener's onFail, so a test can wait for the page to report an unfinished
     * payment.
     */
    private final Map<String, String> failure = new HashMap<>();

    /** Opens the page as the personal centre's recharge entry does, its answers going to failure. */
    private RechargeListActivity open() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // onSuccess is left empty; the tests that pay read the result from the server and from the
        // later screens instead.
        PayHelper.startRecharge(mine, new Listener() {
            @Override
            public void onSuccess(int status, Map<String, String> map) {
            }

            @Override
            public void onFail(Map<String, String> map) {
                failure.putAll(map);
            }
        }, "PersonCenter", "个人中心", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
        Intent intent = shadowOf(mine).getNextStartedActivity();
        RechargeListActivity page = Robolectric.buildActivity(RechargeListActivity.class, intent).setup().get();
        // Both lists fill only after the server answers; two amounts and two payment methods are
        // what it returns here.
        BookServerRule.waitFor(() -> page.moneyView.getChildCount() == 2 && page.payWayList.getChildCount() == 2);
        return page;
    }

    @Test
    public void theRechargeListShowsTheServersAmountsAndARechargeEndsUnpaid() throws Exception {
        RechargeListActivity page = open();
        // Item 0 is the 6-unit amount and item 1 the 30-unit amount with a tip of 3000 units.
        assertEquals(6, page.moneyAdapter.getItems().get(0).payMoney);
        RechargeMoneyBean thirty = page.moneyAdapter.getItems().get(1);
        assertEquals("3000看点", thirty.getTipsBL());
        assertEquals("微信支付", page.payWayAdapter.items.get(0).getName());

        // The selection and the button text follow a tap on the amount's row, not a direct call on
        // the adapter.
        page.moneyView.getChildAt(1).performClick();
        assertEquals(thirty, page.getSelectMoneyBean());
        assertEquals("立即充值 ¥30", page.rechargeButton.getText().toString());
        page.rechargeButton.performClick();
        // No paid flag is set here, so the listener gets a failure map whose errdes says the
        // payment was not completed.
        BookServerRule.waitFor(() -> "支付未完成".equals(failure.get("errdes")));
        assertEquals("m30", server.last("321").pri("recharge_id"));
        // wx is the first payment method shown, which stays selected by default.
        assertEquals("wx", server.last("321").pri("recharge_way"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aCouponIsPickedForTheRecharge() throws Exception {
        // Claims coupon k1 on the server before the page opens, so the page finds it when it loads
        // its coupons.
        BookApiService.getInstance(app).getGetCoupon("k1", "1");
        RechargeListActivity page = open();
        BookServerRule.waitFor(() -> !page.presenter.coupons.isEmpty());
        // While the default 6-unit amount is selected, k1 is not usable, so the coupon row says
        // none is available.
        assertEquals("暂无可用优惠券", page.couponView.couponText.getText().toString());
        page.moneyView.getChildAt(1).performClick();
        // Selecting the 30-unit amount picks k1 by itself, and the button shows the 5 off.
        assertEquals("k1", page.getSelectCouponId());
        assertEquals("立即充值 ¥30（优惠5元）", page.rechargeButton.getText().toString());

        pickCoupon(page, false);
        // Choosing no coupon leaves the selected id empty instead of null.
        assertEquals("", page.getSelectCouponId());
        pickCoupon(page, true);
        assertEquals("k1", page.getSelectCouponId());
        page.rechargeButton.performClick();
        BookServerRule.waitFor(() -> server.last("321") != null);
        assertEquals("k1", server.last("321").pri("couponId"));
    }

    @Test
    public void theCouponPageListsACouponTheAmountDoesNotMeetAsNotUsable() throws Exception {
        BookApiService.getInstance(app).getGetCoupon("k1", "1");
        // Claims a second coupon, k2, so the list can show one usable and one unusable coupon for
        // the same amount.
        BookApiService.getInstance(app).getGetCoupon("k2", "1");
        RechargeListActivity page = open();
        BookServerRule.waitFor(() -> !page.presenter.coupons.isEmpty());
        RecyclerView six = couponPage(page);
        // For the 6-unit amount the list has 3 rows: the unusable header and both coupons, neither
        // of them clickable.
        BookServerRule.waitFor(() -> six.getChildCount() == 3);
        assertEquals("不可用优惠券", ((TextView) ((ViewGroup) six.getChildAt(0)).getChildAt(0)).getText().toString());
        assertFalse(six.getChildAt(1).isClickable());

        page.moneyView.getChildAt(1).performClick();
        assertEquals("k1", page.getSelectCouponId());
        RecyclerView list = couponPage(page);
        // For the 30-unit amount the list has 4 rows: k1 at row 1 can be tapped, then the unusable
        // header and k2, which cannot.
        BookServerRule.waitFor(() -> list.getChildCount() == 4);
        assertEquals("k1", ((RechargeCouponItemView) list.getChildAt(1)).couponItem.bean.id);
        assertTrue(list.getChildAt(1).isClickable());
        assertEquals("不可用优惠券", ((TextView) ((ViewGroup) list.getChildAt(2)).getChildAt(0)).getText().toString());
        assertEquals("k2", ((RechargeCouponItemView) list.getChildAt(3)).couponItem.bean.id);
        assertFalse(list.getChildAt(3).isClickable());
    }

    @Test
    public void aPaidRechargeRaisesTheBalanceOnTheMineTabAndIsListedWithItsVouchers() throws Exception {
        // Registers a user first, so the personal tab and the record screens have an account to
        // show.
        RegisterManager.getInstance().register(new HashMap<>(), app, true);
        RechargeDispatcher.setPaidForTest(true);
        RechargeListActivity page = open();
        page.moneyView.getChildAt(1).performClick();
        page.rechargeButton.performClick();
        // With the paid flag set, the page finishes by itself after a paid recharge.
        BookServerRule.waitFor(page::isFinishing);

        MainPersonalFragment tab = LoginActivityTest.openPersonalTab();
        // The 30-unit recharge adds 3000 units and a 300 voucher, and both appear in the balance
        // line on the personal tab.
        BookServerRule.waitFor(() -> tab.accountView3.contentView.getText().toString().contains("3000看点 + 300代金券"));
        RechargeRecordActivity recharges = open(RechargeRecordActivity.class, RechargeRecordActivity::launch);
        BookServerRule.waitFor(() -> recharges.rows.size() == 1);
        assertEquals("3000看点", recharges.rows.get(0).title);
        assertEquals("微信支付", recharges.rows.get(0).payWay);
        VouchersActivity vouchers = open(VouchersActivity.class, VouchersActivity::launch);
        BookServerRule.waitFor(() -> vouchers.rows.size() == 1);
        assertEquals("300代金券", vouchers.rows.get(0).amount);
    }

    @Test
    public void aCouponUsedOnARechargeTakesOffItsAmountAndMovesToTheSpentTab() throws Exception {
        BookApiService.getInstance(app).getGetCoupon("k1", "1");
        RechargeDispatcher.setPaidForTest(true);
        RechargeListActivity thirty = open();
        BookServerRule.waitFor(() -> !thirty.presenter.coupons.isEmpty());
        thirty.moneyView.getChildAt(1).performClick();
        assertEquals("k1", thirty.getSelectCouponId());
        thirty.rechargeButton.performClick();
        BookServerRule.waitFor(thirty::isFinishing);

        RechargeRecordActivity recharges = open(RechargeRecordActivity.class, RechargeRecordActivity::launch);
        BookServerRule.waitFor(() -> recharges.rows.size() == 1);
        // 25 is the 30-unit amount less k1's 5 off, the amount actually paid.
        assertEquals("25", recharges.rows.get(0).money);
        // Once k1 is used, the usable coupon list returned by the server is empty.
        assertFalse(BookApiService.getInstance(app).getCouponList(1, "0").hasData());

        CouponActivity mine = open(CouponActivity.class, CouponActivity::launch);
        CouponListFragment usable = (CouponListFragment) mine.getSupportFragmentManager().getFragments().get(0);
        CouponListFragment spent = (CouponListFragment) mine.getSupportFragmentManager().getFragments().get(1);
        // Fragment 0 is the usable tab, which now shows its empty view; fragment 1 is the spent
        // tab, which holds k1.
        BookServerRule.waitFor(() -> usable.defaultView.getVisibility() == View.VISIBLE && spent.coupons.size() == 1);
        assertEquals("1", spent.presenter.couponType);
        assertEquals("满30减5", spent.coupons.get(0).title);
    }

    /** Starts a screen through its launch(activity) from a plain activity. */
    private <T extends Activity> T open(Class<T> type, java.util.function.Consumer<Activity> launch) {
        // A plain activity stands in for the screen that starts the target, so the started intent
        // can be read from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(from);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Taps the coupon row (which ignores taps within 0.5 s) and gives the coupon page's list. */
    private RecyclerView couponPage(RechargeListActivity page) throws Exception {
        Thread.sleep(600);
        page.couponView.performClick();
        RechargeCouponActivity coupons = Robolectric.buildActivity(RechargeCouponActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        return coupons.findViewById(com.lanvivio.aikan.R.id.recyclerView);
    }

    /** Taps the coupon row (which ignores taps within 0.5 s) and, on the coupon page, the user's coupon (or "no coupon"). */
    private void pickCoupon(RechargeListActivity page, boolean coupon) throws Exception {
        Thread.sleep(600);
        page.couponView.performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        RechargeCouponActivity coupons = Robolectric.buildActivity(RechargeCouponActivity.class, pick).setup().get();
        RecyclerView list = coupons.findViewById(com.lanvivio.aikan.R.id.recyclerView);
        // Two rows are expected: row 1 is the coupon item and row 0 is what comes before it; this
        // works only with one coupon claimed.
        BookServerRule.waitFor(() -> list.getChildCount() == 2);
        if (coupon) {
            assertTrue(list.getChildAt(1) instanceof RechargeCouponItemView);
            list.getChildAt(1).performClick();
        } else {
            coupons.findViewById(com.lanvivio.aikan.R.id.tv_no_coupon).performClick();
        }
        // The coupon page and the recharge page are built apart, so the coupon page's result code
        // and intent are passed back to the recharge page by hand.
        shadowOf(page).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }
}
