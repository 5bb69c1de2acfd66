package com.tormedex.recharge.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dzrecharge.constant.RechargeAction;
import com.tormedex.bean.recharge.RechargeMoneyBean;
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
import app.presenter.PayHelper;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16.1, J16.2: the recharge page opened from the personal centre, and a coupon for its recharge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RechargeListActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, String> failure = new HashMap<>();

    /** Opens the page as the personal centre's recharge entry does, its answers going to failure. */
    private RechargeListActivity open() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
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
        BookServerRule.waitFor(() -> page.moneyView.getChildCount() == 2 && page.payWayList.getChildCount() == 2);
        return page;
    }

    @Test
    public void theRechargeListShowsTheServersAmountsAndARechargeEndsUnpaid() throws Exception {
        RechargeListActivity page = open();
        assertEquals(6, page.moneyAdapter.getItems().get(0).payMoney);
        RechargeMoneyBean thirty = page.moneyAdapter.getItems().get(1);
        assertEquals("3000看点", thirty.getTipsBL());
        assertEquals("微信支付", page.payWayAdapter.items.get(0).getName());

        page.moneyView.getChildAt(1).performClick();
        assertEquals(thirty, page.getSelectMoneyBean());
        assertEquals("立即充值 ¥30", page.rechargeButton.getText().toString());
        page.rechargeButton.performClick();
        BookServerRule.waitFor(() -> "支付未完成".equals(failure.get("errdes")));
        assertEquals("m30", server.last("321").pri("recharge_id"));
        assertEquals("wx", server.last("321").pri("recharge_way"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aCouponIsPickedForTheRecharge() throws Exception {
        BookApiService.getInstance(app).getGetCoupon("k1", "1");
        RechargeListActivity page = open();
        BookServerRule.waitFor(() -> !page.presenter.coupons.isEmpty());
        assertEquals("暂无可用优惠券", page.couponView.couponText.getText().toString());
        page.moneyView.getChildAt(1).performClick();
        assertEquals("k1", page.getSelectCouponId());

        pickCoupon(page, false);
        assertEquals("", page.getSelectCouponId());
        pickCoupon(page, true);
        assertEquals("k1", page.getSelectCouponId());
        page.rechargeButton.performClick();
        BookServerRule.waitFor(() -> server.last("321") != null);
        assertEquals("k1", server.last("321").pri("couponId"));
    }

    /** Taps the coupon row (which ignores taps within 0.5 s) and, on the coupon page, the user's coupon (or "no coupon"). */
    private void pickCoupon(RechargeListActivity page, boolean coupon) throws Exception {
        Thread.sleep(600);
        page.couponView.performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        RechargeCouponActivity coupons = Robolectric.buildActivity(RechargeCouponActivity.class, pick).setup().get();
        RecyclerView list = coupons.findViewById(com.lanvivio.aikan.R.id.recyclerView);
        BookServerRule.waitFor(() -> list.getChildCount() == 2);
        if (coupon) {
            assertTrue(list.getChildAt(1) instanceof RechargeCouponItemView);
            list.getChildAt(1).performClick();
        } else {
            coupons.findViewById(com.lanvivio.aikan.R.id.tv_no_coupon).performClick();
        }
        shadowOf(page).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }
}
