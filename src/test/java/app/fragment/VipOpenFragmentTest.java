/*
 * Runs the VIP purchase flow against BookServerRule's server on a 360x640 dp screen. openFirstPlan
 * stores a user id, attaches VipOpenFragment to an IssActivity and waits for two plans. It then
 * taps the first plan and builds the started AutoVipActivity, returning once its
 * OpenSuperVipFragment exists. The tests cover an unpaid order, which is held back until the
 * agreement is ticked, and a paid plan followed through the rights page to cancelling its renewal.
 * A third test checks that a guest is sent to login; RechargeDispatcher.setPaidForTest decides
 * whether payment succeeds.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.iss.app.IssActivity;
import com.tormedex.activity.AutoVipActivity;
import com.tormedex.activity.CancelAutoBuyVipActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.functions.rights.ui.TorraFenActivity;
import com.tormedex.functions.rights.ui.components.OpenRightsVipComp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.common.PrefsManager;
import app.paycenter.RechargeDispatcher;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP tab's plans and a plan's purchase page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VipOpenFragmentTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    /** Opens the VIP tab, checks its plans and taps the first plan: its purchase page. */
    private AutoVipActivity openFirstPlan() throws Exception {
        // A non-empty user id counts as logged in; the guest test stores an empty one to reach the
        // login path.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).putUserId("u100001", "");
        IssActivity main = Robolectric.buildActivity(IssActivity.class).setup().get();
        VipOpenFragment tab = new VipOpenFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The list fills only after the server answers, so the test waits for both plan rows.
        BookServerRule.waitFor(() -> tab.planList.getChildCount() == 2);
        assertEquals("月卡会员", tab.plans.get(0).name);

        ((ViewGroup) tab.planList.getChildAt(0)).getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The click only queued an intent; the purchase page is built from it by hand.
        AutoVipActivity page = Robolectric.buildActivity(AutoVipActivity.class, intent).setup().get();
        BookServerRule.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("OpenSuperVipFragment") != null);
        return page;
    }

    @Test
    public void theVipTabListsTheServersPlansAndBuyingOneEndsUnpaid() throws Exception {
        AutoVipActivity page = openFirstPlan();
        SuperVipOpenFragment open = (SuperVipOpenFragment) page.getSupportFragmentManager().findFragmentByTag("OpenSuperVipFragment");
        assertEquals("12", open.getSuperMoney().price_cur);
        assertEquals(2, open.payWayAdapter.getItemCount());

        open.orderButton.performClick();
        String agree = page.getString(com.lanvivio.aikan.R.string.agree_vip_protocol);
        // Without the agreement ticked, ordering only toasts the protocol reminder, and the next
        // line confirms that no 380 request was sent.
        BookServerRule.waitFor(() -> agree.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.last("380"));
        open.agreementCheck.setChecked(true);
        open.orderButton.performClick();
        // With the box ticked, the order reaches request 380 with packageId v1; payment is not
        // marked paid here, so it ends with the unpaid toast and the page stays open.
        BookServerRule.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("v1", server.last("380").pri("packageId"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPaidMonthlyPlanMakesTheUserVipAndRenewsUntilTheRenewalIsCancelled() throws Exception {
        // Payment succeeds in this test, so ordering finishes the purchase page.
        RechargeDispatcher.setPaidForTest(true);
        AutoVipActivity page = openFirstPlan();
        SuperVipOpenFragment open = (SuperVipOpenFragment) page.getSupportFragmentManager().findFragmentByTag("OpenSuperVipFragment");
        open.agreementCheck.setChecked(true);
        open.orderButton.performClick();
        BookServerRule.waitFor(page::isFinishing);

        TorraFenActivity rights = Robolectric.buildActivity(TorraFenActivity.class, new Intent(page, TorraFenActivity.class)).setup().get();
        // tabAdapter and its cached "vip" view exist only after the rights data loads.
        BookServerRule.waitFor(() -> rights.tabAdapter != null && rights.tabAdapter.viewCache.get("vip") != null);
        assertTrue(rights.binding.userInfoView.vipText.getText().toString().startsWith("会员有效期至"));
        OpenRightsVipComp vip = (OpenRightsVipComp) rights.tabAdapter.viewCache.get("vip");
        assertEquals("取消包月 >", vip.mContentViewBinding.vipActionText.getText().toString());
        vip.mContentViewBinding.vipActionText.performClick();
        CancelAutoBuyVipActivity renewals = Robolectric.buildActivity(CancelAutoBuyVipActivity.class, shadowOf(rights).getNextStartedActivity()).setup().get();
        // The renewal list loads with one entry, the plan just bought.
        BookServerRule.waitFor(() -> renewals.items.size() == 1);
        assertEquals("月卡会员", renewals.items.get(0).title);
        // Gives the list a 1080x1920 frame so its rows exist as children before one is clicked.
        renewals.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        renewals.list.layout(0, 0, 1080, 1920);
        ((ViewGroup) renewals.list.getChildAt(0)).getChildAt(1).performClick();
        // Cancelling empties the list and toasts that auto-renewal is cancelled.
        BookServerRule.waitFor(() -> renewals.items.isEmpty() && "已取消自动续费".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfThePlans() {
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).putUserId("", "");
        IssActivity main = Robolectric.buildActivity(IssActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VipOpenFragment()).commitNow();
        // The login screen is started after the fragment sees the empty user id, so the test waits
        // for the intent rather than reading it at once.
        BookServerRule.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
